/*
 * Forwards a click on a ToolItemView to that item's selectListener along with the item's
 * attribute, and does nothing while no listener is set.
 */
package cyveza.brushui;

import android.view.View;

/**
 * ItemView中使用的单击事件监听器
 *
 */
final class ToolItemClickListener implements View.OnClickListener {
    final ToolItemView owner;

    ToolItemClickListener(final ToolItemView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectListener != null) {
            owner.selectListener.onTypeSelected(owner.attribute);
        }
    }
}
