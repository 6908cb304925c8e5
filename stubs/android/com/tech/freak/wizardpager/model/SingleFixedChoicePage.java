/* Stand-in for the WizardPager sample's SingleFixedChoicePage and its list fragment (copied sample
 * code, no served library): the user picks one of fixed choices; the pick is kept under "_". */
package com.tech.freak.wizardpager.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tech.freak.wizardpager.ui.PageFragmentCallbacks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the one picked choice under "_" in the page data. The fragment finds its page through the
 * host activity, which must implement PageFragmentCallbacks, and re-checks the stored pick. A tap
 * stores the new pick and reports it, so isCompleted turns true once a non-empty choice is set.
 */
public class SingleFixedChoicePage extends Page {
    public static final String SIMPLE_DATA_KEY = "_";
    protected final List<String> mChoices = new ArrayList<>();

    public SingleFixedChoicePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    public SingleFixedChoicePage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    public List<String> getChoices() {
        return mChoices;
    }

    @Override
    public Fragment createFragment() {
        return ChoiceFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString(SIMPLE_DATA_KEY), getKey(), -1));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString(SIMPLE_DATA_KEY));
    }

    /** The page's title over a single-choice list of its choices. */
    public static class ChoiceFragment extends Fragment {
        private static final String ARG_KEY = "key";
        private SingleFixedChoicePage mPage;

        public static ChoiceFragment create(String key) {
            Bundle args = new Bundle();
            args.putString(ARG_KEY, key);
            ChoiceFragment fragment = new ChoiceFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            mPage = (SingleFixedChoicePage) ((PageFragmentCallbacks) context).onGetPage(getArguments().getString(ARG_KEY));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setId(android.R.id.title);
            title.setText(mPage.getTitle());
            title.setTextSize(18);
            title.setPadding(16, 16, 16, 16);
            root.addView(title);
            ListView list = new ListView(getContext());
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                    android.R.id.text1, mPage.getChoices()));
            int selected = mPage.getChoices().indexOf(mPage.getData().getString(SIMPLE_DATA_KEY));
            if (selected >= 0) {
                list.setItemChecked(selected, true);
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                mPage.getData().putString(SIMPLE_DATA_KEY, mPage.getChoices().get(position));
                mPage.notifyDataChanged();
            });
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }
    }
}
