/*
 * Builds and caches the filter choices: each entry pairs a localized name, a drawable thumbnail
 * and a resource path looked up by a short key. The list is built on the first getItems call and
 * then reused, and entries are matched across the name array, IMAGES and the path keys purely by
 * index.
 */
package app.filter;

import app.beauty.ResourcePaths;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;

import app.model.FilterItem;

import app.provider.ItemProvider;

import qsbk.app.stream.R;

public class FilterItemProvider extends ItemProvider {

	/**
	 * Thumbnails in display order; index i here must line up with index i of the name array and
	 * the i-th path key in getItems.
	 */
	private static final int[] IMAGES = { R.drawable.filter_normal,
			R.drawable.filter_roubai, R.drawable.filter_beihaidao,
			R.drawable.filter_wenrou, R.drawable.filter_hongzong,
			R.drawable.filter_lianaichaotian, R.drawable.filter_lolita,
			R.drawable.filter_julandiao, R.drawable.filter_lvtu,
			R.drawable.filter_mitao, R.drawable.filter_riza };

	/**
	 * Null until the first getItems call; after that, every call returns this same list, so
	 * changes a caller makes to it are seen by later callers.
	 */
	private List<FilterItem> mItems; 
	
	@Override
	public List<FilterItem> getItems() {
		if (null != mItems) {
			return mItems;
		}
		
		mItems = new ArrayList<FilterItem>();
		// Strings come from the app-wide context, so AppServices must be ready before the first
		// call.
		Context context = AppServices.getInstance().getAppContext();
		final String[] filterNames = { 
				context.getString(R.string.filter_normal),
				context.getString(R.string.filter_chalk),
				context.getString(R.string.filter_beihaidao),
				context.getString(R.string.filter_wenrou),
				context.getString(R.string.filter_hongzong),
				context.getString(R.string.filter_lianaichaotian),
				context.getString(R.string.filter_lolita),
				context.getString(R.string.filter_julandiao),
				context.getString(R.string.filter_lvtu),
				context.getString(R.string.filter_mitao),
				context.getString(R.string.filter_riza) };

		// The first entry gets an empty path, unlike the others.
		mItems.add(new FilterItem(filterNames[0], IMAGES[0], ""));
		mItems.add(new FilterItem(filterNames[1], IMAGES[1],
				ResourcePaths.getFilterResourcePathByName("roubai")));
		mItems.add(new FilterItem(filterNames[2], IMAGES[2],
				ResourcePaths.getFilterResourcePathByName("beihaidao")));
		// For example, index 3 combines filterNames[3], IMAGES[3] and the path resolved for
		// "wenrou".
		mItems.add(new FilterItem(filterNames[3], IMAGES[3],
				ResourcePaths.getFilterResourcePathByName("wenrou")));
		mItems.add(new FilterItem(filterNames[4], IMAGES[4],
				ResourcePaths.getFilterResourcePathByName("hongzong")));
		mItems.add(new FilterItem(filterNames[5], IMAGES[5],
				ResourcePaths.getFilterResourcePathByName("lianaichaotian")));
		mItems.add(new FilterItem(filterNames[6], IMAGES[6],
				ResourcePaths.getFilterResourcePathByName("lolita")));
		mItems.add(new FilterItem(filterNames[7], IMAGES[7],
				ResourcePaths.getFilterResourcePathByName("julandiao")));
		mItems.add(new FilterItem(filterNames[8], IMAGES[8],
				ResourcePaths.getFilterResourcePathByName("lvtu")));
		mItems.add(new FilterItem(filterNames[9], IMAGES[9],
				ResourcePaths.getFilterResourcePathByName("mitao")));
		mItems.add(new FilterItem(filterNames[10], IMAGES[10],
				ResourcePaths.getFilterResourcePathByName("riza")));

		return mItems;
	}

}
