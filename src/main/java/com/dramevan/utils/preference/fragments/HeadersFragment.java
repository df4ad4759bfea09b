/*
 * Reads a headers XML resource, passed in the fragment arguments, into a list of Header models and
 * shows them as a single-choice list of icon-and-title rows. onAttach parses the resource into the
 * inherited items list, and onViewCreated later turns each Header into a map for CategoryAdapter,
 * so parsing has to finish before the view is built. The first row starts checked.
 */
package com.dramevan.utils.preference.fragments;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dramevan.utils.R;
import com.dramevan.utils.fragments.ListFragment;
import com.dramevan.utils.preference.adapters.CategoryAdapter;
import com.dramevan.utils.preference.models.Header;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadersFragment extends ListFragment<Header> {
    private static final String TAG_HEADER = "header";
    private static final String TAG_FRAGMENT = "fragment";
    private static final String TAG_PREFERENCE_HEADERS = "preference-headers";
    private static final String TAG_ITEM_VIEW = "itemView";
    private static final String TAG_ICON = "icon";
    private static final String TAG_TITLE = "title";
    private static final int NOT_FOUND = -1;
    private int itemLayoutResource;

    /**
     * The resource id travels in the arguments Bundle so it survives fragment recreation; onAttach
     * reads it back under the same key.
     */
    public static HeadersFragment newInstance(int resourceHeaders) {
        Bundle args = new Bundle();
        args.putInt("resourceHeaders", resourceHeaders);
        HeadersFragment fragment = new HeadersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            int resourceHeaders = getArguments().getInt("resourceHeaders");
            // A missing key reads as 0, which counts as no resource, so the list is left as it is.
            if (resourceHeaders != 0) {
                parseHeaders(resourceHeaders);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] from = new String[]{TAG_ICON, TAG_TITLE};
        int[] to = new int[]{android.R.id.icon, android.R.id.title};
        List<Map<String, Object>> items = new ArrayList<>();
        // Each Header becomes a map keyed by the same names used in from, so SimpleAdapter copies
        // the icon into android.R.id.icon and the title into android.R.id.title.
        for (Header header : this.items) {
            Map<String, Object> item = new HashMap<>();
            item.put(TAG_ICON, header.getIcon());
            item.put(TAG_TITLE, header.getTitle());
            items.add(item);
        }
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), items, R.layout.item_preference_category, from,
                to);
        setListAdapter(adapter);
        // Single choice mode lets setItemChecked mark one row at a time; the first header starts
        // checked.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getListView().setItemChecked(0, true);
    }

    /**
     * Walks the pull-parser events: a header start tag begins a new Header filled from its icon,
     * title and fragment attributes, its end tag appends it to items, and a preference-headers tag
     * may supply the itemView layout. Any exception during parsing is printed and ends the walk,
     * keeping the headers added so far.
     */
    private void parseHeaders(int resource) {
        XmlResourceParser parser = getResources().getXml(resource);
        try {
            int eventType = parser.getEventType();
            Header header = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // Emptying items at the start of the document stops a second parse from
                        // duplicating headers.
                        items.clear();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals(TAG_HEADER)) {
                            header = new Header();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals(TAG_ICON)) {
                                    // The icon must be a resource reference; any other value
                                    // stores NOT_FOUND (-1).
                                    header.setIcon(parser.getAttributeResourceValue(i, NOT_FOUND));
                                } else if (parser.getAttributeName(i).equals(TAG_TITLE)) {
                                    // A title may be a string resource or literal text: a
                                    // reference resolves through getString, and anything else is
                                    // used exactly as written.
                                    int titleResourceId = parser.getAttributeResourceValue(i, NOT_FOUND);
                                    String title = titleResourceId != NOT_FOUND ? getString(titleResourceId) :
                                            parser.getAttributeValue(i);
                                    header.setTitle(title);
                                } else if (parser.getAttributeName(i).equals(TAG_FRAGMENT)) {
                                    header.setFragment(parser.getAttributeValue(i));
                                }
                            }
                        } else if (parser.getName().equals(TAG_PREFERENCE_HEADERS)) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equals(TAG_ITEM_VIEW)) {
                                    // Only the first itemView attribute is read, and a value that
                                    // is not a resource reference leaves 0.
                                    itemLayoutResource = parser.getAttributeResourceValue(i, 0);
                                    break;
                                }
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        Log.e("MARK", "TEXT " + parser.getName());
                        break;
                    case XmlPullParser.END_TAG:
                        // Headers are added only at their end tag, once all of their attributes
                        // have been applied.
                        if (parser.getName().equals(TAG_HEADER)) {
                            items.add(header);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
