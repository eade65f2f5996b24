package com.zenlenor.admtrafic.fragments;

import android.support.v4.app.h;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Its field ids match the ones showStep looks up in layout_instrotuction_urgence.
 */
public class InstructionUrgenceLayout extends h {
    TextView instructionTitre;
    TextView instructionSousTitre;
    TextView stepNumber;
    ImageView instructionImage;
}
