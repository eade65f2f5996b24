/*
 * Fragment with no logic of its own, holding four step-view fields that its binding class fills by
 * id.
 */
package com.zenlenor.admtrafic.fragments;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

public class InstructionUrgenceLayout extends Fragment {
    TextView instructionTitre;
    TextView instructionSousTitre;
    TextView stepNumber;
    ImageView instructionImage;
}
