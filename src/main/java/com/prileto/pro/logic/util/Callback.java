/*
 * ConnectivityChecker.callback holds the instance that its retry dialog reports to.
 */
package com.prileto.pro.logic.util;

/**
 * The screen that waits for the network: ConnectivityChecker calls reloadData when the user asks
 * to try again and onCancel when the user gives up.
 */
public interface Callback {

    void reloadData();

    void onCancel();
}
