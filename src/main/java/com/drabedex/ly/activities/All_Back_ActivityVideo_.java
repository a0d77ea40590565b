/*
 * Shows an exit confirmation screen with a horizontal row of promoted apps taken from
 * All_StartActivityVideo_.AppInfo's exit list. The list is read once in onCreate, and the adapter
 * and the click listener both index that same list, so item positions line up with rows. Tapping a
 * row hands that app's name and package to All_StartActivityVideo_.openStoreListing. The yes
 * button broadcasts BACK_SERvices before finishing, while the no button only finishes this screen
 * and leaves the start screen in place.
 */
package com.drabedex.ly.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabedex.ly.R;

import java.util.ArrayList;

import unnamed.IconLoader;

public class All_Back_ActivityVideo_ extends AppCompatActivity {

    RecyclerView exitRecyclerView;
    ArrayList<All_StartActivityVideo_.AppInfo> exitAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_activity_back);
        // Must run before the adapter is set, since getItemCount reads this list's size at the
        // first layout.
        exitAds = All_StartActivityVideo_.AppInfo.getArrAdDataExit();

        exitRecyclerView = findViewById(R.id.exit_recycle);
        exitRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        exitRecyclerView.setAdapter(new ExitAdapter());
        // ItemClickSupport puts its click listener on each row the RecyclerView adds, so rows laid
        // out after this call are covered too.
        ItemClickSupport.addTo(exitRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                All_StartActivityVideo_.openStoreListing(All_Back_ActivityVideo_.this, exitAds.get(position).getApp_name(), exitAds.get(position).getPackage_name());
            }
        });

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start screen's ExitReceiver finishes it on this broadcast.
                sendBroadcast(new Intent(All_StartActivityVideo_.BACK_SERvices));
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class ExitAdapter extends RecyclerView.Adapter<AppItemViewHolder> {

        @Override
        public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_listitem_techno, parent, false);
            return new AppItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AppItemViewHolder holder, int position) {
            // Position indexes the same exitAds list whose size getItemCount reports, so each
            // bound row matches one app.
            All_StartActivityVideo_.AppInfo app = exitAds.get(position);
            // The icon arrives asynchronously: the row's ImageView is left as it is until the
            // download ends, and stays unchanged if the download fails.
            IconLoader.with(All_Back_ActivityVideo_.this).load(app.getApp_icon()).into(holder.reeva_application_icon);
            holder.reeva_application_application_name.setText(app.getApp_name());
        }

        @Override
        public int getItemCount() {
            return exitAds.size();
        }
    }
}
