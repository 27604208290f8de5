/*
 * Fragment for a movie section: a title bar with two sort tabs, a row of category radio buttons
 * built from the list argument, and a child MovieListFragment in vr_movie_fl_child. Any change of
 * tab or category replaces the child with a new MovieListFragment. Its arguments are 2 for the
 * first tab and for category changes or 3 for the second tab, then the current categoryId, then
 * this fragment, which implements StartStopListener. hideToolbar and showToolbar hide or restore
 * the title bar and pass the same call on to the child. Create instances with newInstance, since
 * onCreate reads those arguments.
 */
package cn.brirovo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirovo.crypto.StartStopListener;
import cn.brirovo.vrutils.MovieChildInfo;

import com.qitu.vr.R;

import java.io.Serializable;
import java.util.List;

public class MovieTabFragment extends Fragment implements View.OnClickListener, StartStopListener {
    /**
     * Entries are read as MovieChildInfo. A radio button's id is its index in this list, and
     * TabCheckListener uses that id to look up the category.
     */
    List categories = null;
    /**
     * Category of the current child. The tab clicks reuse it; it stays 0 when the list is empty.
     */
    int categoryId;
    /**
     * hideToolbar, showToolbar and onResume all call it, so it must be set by initChildFragment
     * before any of them runs.
     */
    MovieListFragment childFragment = null;
    private View rootView;
    private TextView fireTab;
    private TextView newTab;
    private RadioGroup naviGroup;
    private LayoutInflater inflater;
    private LinearLayout titleBar;
    /**
     * Holds only the latest transaction; every change begins and commits a fresh one.
     */
    FragmentTransaction transaction = null;
    private String title = null;
    private Animation showAnim;
    private Animation hideAnim;

    /**
     * The list is stored as Serializable, so it must be a serializable List such as ArrayList, or
     * the cast throws ClassCastException.
     */
    public static MovieTabFragment newInstance(String title, List list) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("list", (Serializable) list);
        MovieTabFragment fragment = new MovieTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Buttons get ids 0 to n-1 in order; for names {"A","B"} the ids are 0 and 1. Button 0 is
     * checked here, before initListeners installs TabCheckListener, so setting up the view does
     * not trigger a category change.
     */
    private void addRadioButtons(String[] names) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < names.length; i++) {
            RadioButton rb_SortType = (RadioButton) this.inflater.inflate(R.layout.vr_item_others_nav_radiogroup_item3, null);
            rb_SortType.setLayoutParams(params);
            rb_SortType.setText(names[i]);
            rb_SortType.setId(i);
            if (i == 0) {
                rb_SortType.setChecked(true);
            }
            this.naviGroup.addView(rb_SortType);
        }
    }

    /**
     * names[i] labels categories.get(i), which keeps button ids in line with list indexes. An
     * empty list gives no buttons; categories must not be null, since size() is called on it
     * directly.
     */
    private String[] extractNames(List categories) {
        int count = categories.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = ((MovieChildInfo) categories.get(i)).getName();
        }
        return names;
    }

    /**
     * onCreateView runs this after initChildFragment, so a child exists before any click or check
     * change. It also loads the two animations used by showToolbar and hideToolbar.
     */
    private void initListeners() {
        this.fireTab.setOnClickListener(this);
        this.newTab.setOnClickListener(this);
        this.naviGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        this.showAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.show_anim);
        this.hideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_anim);
    }

    /**
     * Starts with the first tab highlighted and 2 as the child's first argument. With no
     * categories the child gets category 0 and categoryId keeps its default. Otherwise categoryId
     * becomes the first entry's id, which matches the pre-checked button 0.
     */
    private void initChildFragment() {
        updateTabColors();
        if (this.categories == null || this.categories.size() <= 0) {
            this.childFragment = new MovieListFragment(2, 0, this);
            this.transaction = getChildFragmentManager().beginTransaction();
            this.transaction.replace(R.id.vr_movie_fl_child, this.childFragment);
            this.transaction.commit();
            return;
        }
        this.categoryId = ((MovieChildInfo) this.categories.get(0)).getId();
        this.childFragment = new MovieListFragment(2, ((MovieChildInfo) this.categories.get(0)).getId(), this);
        this.transaction = getChildFragmentManager().beginTransaction();
        this.transaction.replace(R.id.vr_movie_fl_child, this.childFragment);
        this.transaction.commit();
    }

    /**
     * First tab blue and second tab in the plain color; onClick swaps the two colors when the
     * second tab is chosen.
     */
    private void updateTabColors() {
        this.fireTab.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
        this.newTab.setTextColor(getResources().getColor(R.color.app_size_color));
    }

    /**
     * The hide animation starts before the bar is set GONE; the child's hideTool is called
     * afterwards so its own view changes too.
     */
    @Override
    public void hideToolbar() {
        this.titleBar.startAnimation(this.hideAnim);
        Log.d("TAGgg", "------------hideTool-----------");
        this.titleBar.setVisibility(View.GONE);
        this.childFragment.hideTool();
    }

    /**
     * Mirrors hideToolbar: the show animation starts, the bar becomes VISIBLE and the child's
     * showTool is called.
     */
    @Override
    public void showToolbar() {
        Log.d("TAGgg", "------------showTool-----------");
        this.titleBar.startAnimation(this.showAnim);
        this.titleBar.setVisibility(View.VISIBLE);
        this.childFragment.showTool();
    }

    private void bindViews(View view) {
        this.fireTab = (TextView) view.findViewById(R.id.vr_tv_moive_fire);
        this.newTab = (TextView) view.findViewById(R.id.vr_tv_moive_new);
        this.naviGroup = (RadioGroup) view.findViewById(R.id.rg_navi_child);
        this.titleBar = (LinearLayout) view.findViewById(R.id.vr_movie_titlebar);
    }

    /**
     * Either tab rebuilds the child for the current categoryId, with 2 for the first tab and 3 for
     * the second. Clicking the tab that is already highlighted still replaces the child with a new
     * instance.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.vr_tv_moive_fire:
                    this.fireTab.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                    this.newTab.setTextColor(getResources().getColor(R.color.app_size_color));
                    this.childFragment = new MovieListFragment(2, this.categoryId, this);
                    this.transaction = getChildFragmentManager().beginTransaction();
                    this.transaction.replace(R.id.vr_movie_fl_child, this.childFragment);
                    this.transaction.commit();
                    return;
                case R.id.vr_tv_moive_new:
                    this.fireTab.setTextColor(getResources().getColor(R.color.app_size_color));
                    this.newTab.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                    this.childFragment = new MovieListFragment(3, this.categoryId, this);
                    this.transaction = getChildFragmentManager().beginTransaction();
                    this.transaction.replace(R.id.vr_movie_fl_child, this.childFragment);
                    this.transaction.commit();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * getArguments is null unless the fragment came from newInstance or had arguments set, and
     * then getString throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.title = args.getString("title");
        this.categories = (List) args.getSerializable("list");
    }

    /**
     * The view, the buttons and the first child are built only on the first call. Later calls
     * detach the kept view from its old parent and return it, so the chosen tab and category
     * survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            this.rootView = inflater.inflate(R.layout.vr_fragment_moive_child, container, false);
            bindViews(this.rootView);
            // Kept for addRadioButtons, which inflates each button with no parent and then sets
            // its layout params by hand.
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addRadioButtons(extractNames(this.categories));
            initChildFragment();
            initListeners();
        }
        return this.rootView;
    }

    /**
     * On each resume the bar is shown without the animation and the child is told to show its tool
     * view, so both start visible after returning to the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.titleBar.setVisibility(View.VISIBLE);
        this.childFragment.showTool();
        Log.d("TAGggfff", "------------showTool-----------");
    }
}
