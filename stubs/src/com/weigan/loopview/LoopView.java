// Stand-in for com.weigan:loopview (not served by any registry): a wheel picker. Here a plain
// TextView holding the items and the selected index, showing the selected item; no scrolling wheel.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends TextView {
    private List<String> items = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<String> items) {
        this.items = items;
        setCurrentPosition(selected);
    }

    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) return;
        selected = position;
        setText(items.get(position));
        if (listener != null) listener.onItemSelected(position);
    }

    public void setNotLoop() {
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }
}
