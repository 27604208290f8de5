/*
 * Fragment that shows a paged list of games from VrApiClient inside a swipe layout with pull-down
 * refresh and pull-up loading. loadPage runs GameFetchTask on a new thread, and that task posts
 * the list to GameHandler on the UI thread. GameHandler appends it to items, or replaces items
 * when refreshing is set. page holds the last page requested: GameLoadTask advances it and
 * GameRefreshTask resets it to 1. Row clicks go to GameTableItemClickListener.
 */
package cn.brirovo.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brirovo.adapter.ContentAdapter;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.CustomSwipeRefreshLayoutGame;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment"})
public class GameTableFragment extends Fragment
{
	
	private ListView listView;
	int sortId;
	int categoryId;
	int typeId;
	// Only the value -10 changes behaviour: GameFetchTask then fetches by typeId instead of sortId
	// and categoryId.
	int type = 0;
	ContentAdapter adapter;
	// Set by GameRefreshTask and cleared by GameHandler once it has emptied items for the first
	// refreshed page.
	boolean refreshing = false;
	VrApiClient loader = VrApiClient.getInstance();
	int page = 1;
	List items;
	Handler handler = new GameHandler(this);
	CustomSwipeRefreshLayoutGame swipeRefresh;
	private View rootView;

	// The framework restores the fragment through this constructor when the screen is made again;
	// VrGameTableDetailActivity then replaces it with the list that its intent names.
	public GameTableFragment()
	{
	}

	// Constructor for the list fetched by typeId; sortId and categoryId stay 0.
	public GameTableFragment(int position, int typeId, int type)
	{
		this.type = type;
		this.typeId = typeId;
	}

	// Constructor for a category list with a sort order; type stays 0, so GameFetchTask uses
	// sortId and categoryId.
	public GameTableFragment(int categoryId, int sortId)
	{
		this.categoryId = categoryId;
		this.sortId = sortId;
	}

	// Creates items before the adapter that shows it. GameHandler adds to this same list object,
	// so it must not be replaced later or the adapter would stop seeing new rows.
	private void initViews()
	{
		this.items = new ArrayList();
		this.listView = ((ListView) rootView.findViewById(R.id.vr_listview_gametable));
		this.swipeRefresh = ((CustomSwipeRefreshLayoutGame) rootView.findViewById(R.id.vr_moive_swiperefresh));
		this.adapter = new ContentAdapter(getActivity(), this.items);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new GameTableItemClickListener(this));
		this.swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);
		this.swipeRefresh.setOnRefreshListener(new GameRefreshListener(this));
		this.swipeRefresh.setOnLoadListener(new GameLoadListener(this));
	}

	// Each call starts its own thread, so two quick calls fetch in parallel and their results are
	// applied in whatever order they arrive.
	final void loadPage(int page)
	{
		new Thread(new GameFetchTask(this, page)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is inflated once and kept; detaching it from its previous parent lets the
		// same view be returned for a new container.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.vr_gametable_fragment, container, false);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null){
			parent.removeView(rootView);
		
		}
		// initViews and the first load run once, for the inflated view; when the view is made
		// again, it keeps the pages loaded so far.
		if (items == null){
			initViews();
			loadPage(page);
		}
		return rootView;
	}

	// onResume follows onCreateView, so adapter is already set; the refresh redraws the rows after
	// returning to this screen.
	@Override
	public void onResume()
	{
		super.onResume();
		this.adapter.notifyDataSetChanged();
	}
}
