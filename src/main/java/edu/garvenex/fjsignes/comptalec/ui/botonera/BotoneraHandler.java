/*
 * Keeps four navigation buttons in step with the position that a BotoneraHandlerPresenter reports
 * for the current item. Each navigable button has a paired "hide" button, and exactly one of each
 * pair is visible at any time. Each click asks the presenter to move, then recomputes which member
 * of each pair to show. If the presenter throws, the stack trace is printed and the visibility is
 * left as it was.
 */
package edu.garvenex.fjsignes.comptalec.ui.botonera;

import android.view.View;
import android.widget.ImageButton;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.botonera.BotoneraHandlerPresenter;

/**
 * It is a class which moves and control the navigation to the different items
 */
public class BotoneraHandler {
    /**
     * Supplies both the moves (first, last, next, prior) and the position tests that drive the
     * visibility logic.
     */
    public BotoneraHandlerPresenter presenter;
    ImageButton first, last, next, prior;
    /**
     * Counterparts shown in place of the real buttons when a move is not offered; each is looked
     * up next to its partner in init.
     */
    ImageButton firsthide, lasthide, nexthide, priorhide;
    public View view;

    /**
     * init must run before enableDisableSuitableButtons, which dereferences the button fields that
     * init looks up.
     */
    public BotoneraHandler(View view, BotoneraHandlerPresenter presenter){
        this.presenter = presenter;
        this.view = view;
        init();
        enableDisableSuitableButtons();
    }

    public void init(){
        first = view.findViewById(R.id.imageButtonFirst);
        firsthide = view.findViewById(R.id.imageButtonFirstHide);
        // Each listener follows the same pattern: move through the presenter, then refresh the
        // buttons. The refresh sits inside the try, so a failing move skips it.
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    presenter.firstItem();
                    enableDisableSuitableButtons();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        last = view.findViewById(R.id.imageButtonLast);
        lasthide = view.findViewById(R.id.imageButtonLastHide);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    presenter.lastItem();
                    enableDisableSuitableButtons();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        next = view.findViewById(R.id.imageButtonNext);
        nexthide = view.findViewById(R.id.imageButtonNextHide);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    presenter.nextItem();
                    enableDisableSuitableButtons();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });

        prior = view.findViewById(R.id.imageButtonPrior);
        priorhide = view.findViewById(R.id.imageButtonPriorHide);
        prior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    presenter.priorItem();
                    enableDisableSuitableButtons();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts from all real buttons shown, then hides either the last/next pair or the first/prior
     * pair. For example, with three items on the third, last and next become GONE and their hide
     * buttons VISIBLE. The last-item test is checked first, so when both tests hold only last/next
     * are swapped. When the presenter reports a unique item, every real button stays visible.
     */
    public void enableDisableSuitableButtons(){
        if (!presenter.isUniqueItem()){
            enableButtons();
            if (presenter.isLastItem()) {
                last.setVisibility(View.GONE);
                lasthide.setVisibility(View.VISIBLE);
                next.setVisibility(View.GONE);
                nexthide.setVisibility(View.VISIBLE);
            } else if (presenter.isFistItem()) {
                first.setVisibility(View.GONE);
                firsthide.setVisibility(View.VISIBLE);
                prior.setVisibility(View.GONE);
                priorhide.setVisibility(View.VISIBLE);
            }
        } else enableButtons();

    }

    /**
     * Resets all four pairs to their real button. This is the baseline that
     * enableDisableSuitableButtons narrows, so later changes always start from a full set.
     */
    void enableButtons(){
        first.setVisibility(View.VISIBLE);
        firsthide.setVisibility(View.GONE);
        last.setVisibility(View.VISIBLE);
        lasthide.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        nexthide.setVisibility(View.GONE);
        prior.setVisibility(View.VISIBLE);
        priorhide.setVisibility(View.GONE);
    }

}
