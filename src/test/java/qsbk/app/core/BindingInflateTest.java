package qsbk.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qsbk.app.core.databinding.CoreHeaderLayoutBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {
    @Test
    public void headerBindingFindsItsViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        CoreHeaderLayoutBinding binding = CoreHeaderLayoutBinding.inflate(inflater);
        assertEquals(binding.getRoot(), binding.header);
        assertNotNull(binding.tvTitle);
        assertNotNull(binding.ivAction);
        assertNotNull(binding.headerDivider);
    }
}
