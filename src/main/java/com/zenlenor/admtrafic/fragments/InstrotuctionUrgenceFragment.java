/*
 * Shows a looping sequence of instruction steps, one step at a time. onAttach stores the context
 * in the static appContext and builds six InstructionItem entries from string and drawable
 * resources. onCreateView binds the views, wires btnLoadNext to advance through the list, and
 * fires one click so the first step is visible at once. Each showStep call inflates a fresh step
 * layout and puts it in containerLayout in place of the previous one. The steps must exist before
 * onCreateView, and appContext must be set before buildInstructions and showStep run.
 */
package com.zenlenor.admtrafic.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlenor.admtrafic.R;
import com.zenlenor.admtrafic.model.InstructionItem;
import com.zenlenor.admtrafic.pager.VerticalViewPager;

import java.util.ArrayList;

public class InstrotuctionUrgenceFragment extends Fragment {

    VerticalViewPager verticalViewPager;
    ImageButton btnLoadNext;
    TabLayout tableLayout;
    RelativeLayout containerLayout;

    /**
     * Index of the next step to show. It ranges from 0 to the list size and wraps to 0 on the
     * click that finds it at the size.
     */
    int currentStep;
    TextView stepNumberView;
    TextView titleView;
    TextView subtitleView;
    ImageView imageView;

    ArrayList<InstructionItem> instructions;
    // Set by newInstance, and again by onAttach, which then has buildInstructions read it
    static Context appContext;

    /**
     * onAttach overwrites appContext before any view is built, so an instance made with the plain
     * constructor ends up in the same state.
     */
    public static InstrotuctionUrgenceFragment newInstance(Context context) {
        appContext = context;
        return new InstrotuctionUrgenceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        // Built here, before onCreateView, because the click run at the end of onCreateView reads
        // the list right away.
        instructions = buildInstructions();
    }


    private ArrayList<InstructionItem> buildInstructions() {

        ArrayList<InstructionItem> instructions = new ArrayList<>();

        // The first item carries the instruction_1_sub text, a null where the others carry an
        // etape string, and the flag true. The other five have an empty subtitle and the flag
        // false.
        InstructionItem instruction1 = new InstructionItem(appContext.getResources().getString(R.string.instruction_1), R.drawable.picto1, appContext.getResources().getString(R.string.instruction_1_sub), null, true);
        InstructionItem instruction2 = new InstructionItem(appContext.getResources().getString(R.string.instruction_2), R.drawable.picto2, "", appContext.getResources().getString(R.string.etape_2), false);
        InstructionItem instruction3 = new InstructionItem(appContext.getResources().getString(R.string.instruction_3), R.drawable.picto3, "", appContext.getResources().getString(R.string.etape_3), false);
        InstructionItem instruction4 = new InstructionItem(appContext.getResources().getString(R.string.instruction_4), R.drawable.picto4, "", appContext.getResources().getString(R.string.etape_4), false);
        InstructionItem instruction5 = new InstructionItem(appContext.getResources().getString(R.string.instruction_5), R.drawable.picto5, "", appContext.getResources().getString(R.string.etape_5), false);
        InstructionItem instruction6 = new InstructionItem(appContext.getResources().getString(R.string.instruction_6), R.drawable.picto6, "", appContext.getResources().getString(R.string.etape_6), false);

        instructions.add(instruction1);
        instructions.add(instruction2);
        instructions.add(instruction3);
        instructions.add(instruction4);
        instructions.add(instruction5);
        instructions.add(instruction6);

        return instructions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View page = inflater.inflate(R.layout.fragment_instrotuction_urgence, container, false);
        ButterKnife.bind(this, page);

        // Reset on each view creation, so a recreated view starts again at the first step.
        currentStep = 0;
        btnLoadNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wrap test comes before the post-increment. With six items, clicks one to six
                // show steps 0 to 5. The seventh click finds currentStep at 6, resets it, shows
                // step 0 and leaves it at 1.
                if (currentStep >= instructions.size()) {
                    currentStep = 0;
                }
                showStep(currentStep++);
            }
        });

        // performClick runs the listener synchronously, so the returned view already shows step 0
        // and currentStep is 1.
        btnLoadNext.performClick();
        return page;
    }

    void showStep(int step) {
        // Clearing first keeps only the current step's layout in the container.
        containerLayout.removeAllViews();
        // With a null parent, the root's layout_ attributes are not applied, and addView later
        // gives it the container's default layout params. The step views are then looked up in
        // this new layout, not in the page.
        View layout = LayoutInflater.from(appContext).inflate(R.layout.layout_instrotuction_urgence, null, false);
        stepNumberView = (TextView) layout.findViewById(R.id.stepNumber);
        titleView = (TextView) layout.findViewById(R.id.instruction_title);
        subtitleView = (TextView) layout.findViewById(R.id.instruction_subs);
        imageView = (ImageView) layout.findViewById(R.id.instruction_image);

        // The intro item shows its subtitle and hides the step number, and every other item does
        // the reverse.
        stepNumberView.setVisibility(instructions.get(step).isIntro() == true ? View.GONE : View.VISIBLE);
        subtitleView.setVisibility(instructions.get(step).isIntro() == true ? View.VISIBLE : View.GONE);

        stepNumberView.setText(instructions.get(step).getStep());
        titleView.setText(instructions.get(step).getTitle());
        subtitleView.setText(instructions.get(step).getSubtitle());
        // The drawable is resolved from the item's resource id through appContext on each call.
        imageView.setImageDrawable(appContext.getResources().getDrawable(instructions.get(step).getIcon()));
        containerLayout.addView(layout);
    }
}
