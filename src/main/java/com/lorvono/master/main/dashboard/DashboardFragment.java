/*
 * One fragment class serves two dashboard pages, and the "EXTRA_MESSAGE" argument chooses between
 * them. "FragmentAction" inflates the action layout, builds a DashboardPresenter and registers it
 * with EventHub as the secondary listener. Any other message inflates the info layout, builds an
 * InfoPresenter and registers it as the main listener.
 */
package com.lorvono.master.main.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvono.master.R;
import com.lorvono.master.events.EventHub;

public final class DashboardFragment extends Fragment {
    DashboardPresenter presenter;
    InfoPresenter infoPresenter;
    private Context context;

    /**
     * The message goes into the arguments Bundle, so it is still available when the framework
     * re-creates the fragment with its no-argument constructor.
     */
    public static final DashboardFragment newInstance(String message) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("EXTRA_MESSAGE", message);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        Log.d("PO(fCreator)", "onCreateView");
        String message = getArguments().getString("EXTRA_MESSAGE");
        // The context is taken from the container, so this method expects a non-null container.
        context = container.getContext();

        // Only an exact match on "FragmentAction" picks the action page; every other message falls
        // through to the info page.
        if (message.equals("FragmentAction")) {
            View view = inflater.inflate(R.layout.fragment_action, container,
                    false);
            this.presenter = new DashboardPresenter(context, view, this);
            EventHub.setSecondaryListener(presenter);
            return view;
        } else {
            View view = inflater.inflate(R.layout.fragment_info, container,
                    false);
            this.infoPresenter = new InfoPresenter(context, view);
            EventHub.setMainListener(infoPresenter);
            return view;
        }
    }

}
