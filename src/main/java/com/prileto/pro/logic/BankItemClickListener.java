/*
 * Opens the URL of the bank tapped in the bank dialog and then closes that dialog.
 */
package com.prileto.pro.logic;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.prileto.pro.logic.models.BankItem;

import java.util.ArrayList;

final class BankItemClickListener implements AdapterView.OnItemClickListener {
   final Context context;
   final ArrayList banks;
   final Dialog dialog;

   BankItemClickListener(Context context, ArrayList banks, Dialog dialog) {
      this.context = context;
      this.banks = banks;
      this.dialog = dialog;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The position indexes the same list the dialog adapter shows, so list order and row order
      // match.
      LinkOpener.open(this.context, ((BankItem)this.banks.get(position)).url);
      this.dialog.cancel();
   }
}
