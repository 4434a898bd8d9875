/*
 * Chosen from the witnessType extra; any value except "otherDriver" gives WITNESS.
 */
package com.prileto.pro.ui.accidentguide;

/**
 * What AccidentGuideWitnessActivity lists: witnesses ("witness") or other drivers ("otherDriver").
 */
enum WitnessType {
    WITNESS,
    OTHER_DRIVER
}
