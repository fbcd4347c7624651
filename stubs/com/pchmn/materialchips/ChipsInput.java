// Stand-in for MaterialChipsInput's ChipsInput: a row of chips, a text field, and below it the
// filterable items that match the text; picking one adds a chip, tapping a chip removes it.
package com.pchmn.materialchips;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

public class ChipsInput extends LinearLayout {
    private final LinearLayout chipsLayout;
    private final EditText editText;
    private final LinearLayout filterLayout;
    private List<? extends ChipInterface> filterableList = new ArrayList<>();
    private final List<ChipInterface> selectedChips = new ArrayList<>();
    private final List<ChipsListener> listeners = new ArrayList<>();

    public interface ChipsListener {
        void onChipAdded(ChipInterface chip, int newSize);

        void onChipRemoved(ChipInterface chip, int newSize);

        void onTextChanged(CharSequence text);
    }

    /**
     * Only the three child views are built and the attributes are passed only to the parent
     * layout, unlike the library, which reads its own hint and chip styling attributes.
     */
    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipsLayout = new LinearLayout(context);
        editText = new EditText(context);
        filterLayout = new LinearLayout(context);
        filterLayout.setOrientation(VERTICAL);
        addView(chipsLayout);
        addView(editText);
        addView(filterLayout);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                for (ChipsListener listener : listeners) {
                    listener.onTextChanged(s);
                }
                showFilter(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setFilterableList(List<? extends ChipInterface> list) {
        filterableList = list;
    }

    public List<? extends ChipInterface> getSelectedChipList() {
        return selectedChips;
    }

    public void addChipsListener(ChipsListener listener) {
        listeners.add(listener);
    }

    private void showFilter(String text) {
        filterLayout.removeAllViews();
        if (text.isEmpty()) {
            return;
        }
        for (ChipInterface item : filterableList) {
            String label = item.getLabel(), info = item.getInfo();
            if ((label != null && label.toLowerCase().contains(text)) || (info != null && info.toLowerCase().contains(text))) {
                TextView row = new TextView(getContext());
                row.setText(info == null ? label : label + " (" + info + ")");
                row.setPadding(16, 16, 16, 16);
                row.setOnClickListener(v -> addChip(item));
                filterLayout.addView(row);
            }
        }
    }

    private void addChip(ChipInterface chip) {
        if (!selectedChips.contains(chip)) {
            selectedChips.add(chip);
            TextView chipView = new TextView(getContext());
            chipView.setText(chip.getLabel());
            // Only the drawable avatar is shown and getAvatarUri is never read, unlike the
            // library, whose chips can load the avatar from the Uri.
            chipView.setCompoundDrawablesWithIntrinsicBounds(chip.getAvatarDrawable(), null, null, null);
            chipView.setBackgroundColor(Color.LTGRAY);
            chipView.setPadding(16, 8, 16, 8);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 8;
            chipView.setOnClickListener(v -> {
                selectedChips.remove(chip);
                chipsLayout.removeView(v);
                for (ChipsListener listener : listeners) {
                    listener.onChipRemoved(chip, selectedChips.size());
                }
            });
            chipsLayout.addView(chipView, params);
            for (ChipsListener listener : listeners) {
                listener.onChipAdded(chip, selectedChips.size());
            }
        }
        editText.setText("");
    }
}
