/*
 * Copies the title, subtitle, step-number and image views of one step layout into an
 * InstructionUrgenceLayout, and clears them again in unbind.
 */
package com.zenlenor.admtrafic.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.zenlenor.admtrafic.R;

/**
 * Binds by the same ids that showStep reads from each inflated step view. unbind() is one-shot: target
 * is nulled first, so a repeat call throws IllegalStateException.
 */
public class InstructionUrgenceLayout_ViewBinding implements Unbinder {
    private InstructionUrgenceLayout target;

    /**
     * Field names differ from the ids they bind, for example instructionTitre comes from
     * instruction_title. Changing an id in the layout means changing it here too. A missing id or
     * wrong type throws IllegalStateException naming the field.
     */
    public InstructionUrgenceLayout_ViewBinding(InstructionUrgenceLayout target, View source) {
        this.target = target;

        target.instructionTitre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.instruction_title, "field 'instructionTitre'", TextView.class);
        target.instructionSousTitre = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.instruction_subs, "field 'instructionSousTitre'", TextView.class);
        target.stepNumber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.stepNumber, "field 'stepNumber'", TextView.class);
        target.instructionImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.instruction_image, "field 'instructionImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        InstructionUrgenceLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the fragment's references to the step views.
        target.instructionTitre = null;
        target.instructionSousTitre = null;
        target.stepNumber = null;
        target.instructionImage = null;
    }
}
