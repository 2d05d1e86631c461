/*
 * Shows the followers list in a RecyclerView, with a search box that filters rows by username as
 * the user types. It wires each row's follow button to a FollowersToggleListener. onCreateView
 * builds the views, reads the signed-in profile key from preferences and installs a fresh adapter.
 * The listener and the update task later reach back into this fragment's adapter, profileKey,
 * context and tag fields, so onCreateView must have run before a follow click is handled.
 */
package app.follow2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melbera.zigzag.Others.EmptyRecyclerView;
import com.melbera.zigzag.R;

import app.model.FollowUser;
import app.util.AppPreferences;

import java.util.ArrayList;

public class FollowersFragment extends Fragment {

    public Context context;
    /**
     * Holds the rows that match the current search. Each non-blank query replaces it with a new
     * list rather than editing it in place.
     */
    public ArrayList<FollowUser> filteredUsers = new ArrayList<FollowUser>();
    public FollowAdapter adapter;

    /**
     * The full list that every search filters from; filtering never changes it.
     */
    public ArrayList<FollowUser> users = new ArrayList<FollowUser>();

    public EditText searchEditText;


    public AppPreferences prefs;
    /**
     * Read in onCreateView and passed to SocialApi.addFollower on each toggle.
     */
    public String                 profileKey;
    public String tag;
    public EmptyRecyclerView recyclerView;

    public FollowersFragment(Activity mainActivity, ArrayList<FollowUser> users) {

        tag = "FragmentFollowers";
        context = mainActivity;
        this.users = users;
        // This adapter is replaced in onCreateView by one that carries the toggle listener.
        this.adapter = new FollowAdapter(getActivity(), this.users);

    }

    /**
     * The system recreates the fragment through this one, for example after a rotation; users then
     * starts empty.
     */
    public FollowersFragment() {
        tag = "FragmentFollowers";
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_followers, container, false);
        // Initialize recyclerview

        recyclerView = rootView.findViewById(R.id.rcvFollowers);
        View mEmptyView = rootView.findViewById(R.id.tvEmptyView);
        recyclerView.setEmptyView(mEmptyView);

        searchEditText = rootView.findViewById(R.id.searchViewEt);


        // Taken again from the attached host, since the no-argument constructor leaves context
        // unset.
        context = getContext();

        prefs = new AppPreferences(context);
        profileKey = prefs.getString("Pprofilekey");

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text, or text that starts with a space, shows every user. For example, "
                // ann" counts as blank and restores the full list.
                if (s.toString().isEmpty() || s.toString().startsWith(" ") || s.toString() == null) {
                    filteredUsers.clear();
                    filteredUsers.addAll(users);
                } else {
                    filteredUsers.clear();
                    synchronized (FollowersFragment.this) {
                        ArrayList<FollowUser> filteredList = new ArrayList<>();
                        filteredList.clear();
                        for (FollowUser row : users) {

                            // case-insensitive username match
                            if (row.username.toLowerCase().contains(s.toString().toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        // Each query hands the adapter a new list object rather than the previous
                        // one.
                        filteredUsers = filteredList;

                    }
                }
                adapter.setUsers(filteredUsers);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The search watcher reads the adapter field only when it fires, so it uses this adapter
        // and not the one built in the constructor.
        adapter = new FollowAdapter(context, new FollowersToggleListener(this));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Starts with the full list; typing then swaps in the filtered lists.
        adapter.setUsers(users);


        return rootView;
    }


}
