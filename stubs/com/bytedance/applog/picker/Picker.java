// Stand-in for the DataRangers analytics SDK's visual event picker (com.bytedance.applog.picker.Picker): the picker UI is not available, so it does nothing.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {
    public Picker(Application application, InitConfig config) {
    }
}
