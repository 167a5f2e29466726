// Stand-in for Android-PickerView's scroll listener (com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener).
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
