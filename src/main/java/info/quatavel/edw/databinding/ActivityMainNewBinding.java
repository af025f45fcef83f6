/*
 * Holds the main screen's views, each looked up once by id when the binding is built, and wires
 * the four tab icons to a tab selector. After setTabSelector runs, a tap on an icon calls the
 * stored selector with that icon's position: home 0, message 1, follow 2, person 3. The other
 * binding hooks do nothing, so binding expressions never refresh any view, and callers change
 * views directly through the public fields.
 */
package info.quatavel.edw.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import info.quatavel.edw.R;
import info.quatavel.edw.ui.main.MainNewActivity;

/**
 * Binding of activity_main_new: the pager, the unread badge and the four tab icons, and the
 * variable tabSelector, whose selectTab(0..3) a tap on a tab icon calls.
 */
public class ActivityMainNewBinding extends ViewDataBinding {

    public final ViewPager viewPager;
    public final TextView tvUnreadCount;
    public final ImageView ivHome;
    public final ImageView ivMessage;
    public final ImageView ivFollow;
    public final ImageView ivPerson;
    private MainNewActivity.TabSelector tabSelector;

    ActivityMainNewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        viewPager = root.findViewById(R.id.view_pager);
        tvUnreadCount = root.findViewById(R.id.tv_unread_count);
        ivHome = root.findViewById(R.id.iv_home);
        ivMessage = root.findViewById(R.id.iv_message);
        ivFollow = root.findViewById(R.id.iv_follow);
        ivPerson = root.findViewById(R.id.iv_person);
        setRootTag(root);
    }

    /**
     * Passing null clears the click listeners on all four icons. The loop copies i into a final
     * local because the anonymous listener can only capture effectively final values, so a tap on
     * ivFollow calls selectTab(2).
     */
    public void setTabSelector(MainNewActivity.TabSelector tabSelector) {
        this.tabSelector = tabSelector;
        ImageView[] tabs = {ivHome, ivMessage, ivFollow, ivPerson};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(tabSelector == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityMainNewBinding.this.tabSelector.selectTab(index);
                }
            });
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so the selector can be set only through setTabSelector.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
