/*
 * Hosts a DetailFragment and gives it the word from the EXTRA_URL extra. EXTRA_ACTIVITY records
 * the caller: when it is "BookActivity", the drawer is locked shut, up simply finishes, and back
 * pops this activity's own browse stack. From any other caller, up goes to the declared parent and
 * back pops the SearchManager's shared stack. Each popped item is shown again in the fragment
 * until the stack is empty. Drawer items other than about, rate and share return result code 101
 * with the item id and close the activity.
 */
package com.renravik.hanviet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.renravik.hanviet.util.CommonUtility;
import com.renravik.hanviet.util.SearchManager;

import java.util.Stack;

public class DetailActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, DetailFragment.OnFragmentInteractionListener {
    public static final String EXTRA_URL = "url";
    /**
     * Despite its value, this key carries the int id of the chosen drawer item in the result.
     */
    public static final String EXTRA_DRAWER = "uri";
    /**
     * Its value is compared with "BookActivity" to choose the up, back and drawer behaviour.
     */
    public static final String EXTRA_ACTIVITY = "activity";

    private DetailFragment fragDetail;
    private Stack<String> sBrowseStack;
    private String srcActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        //set as action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enable action bar button up
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // With the drawer icon off, the toolbar shows an up arrow, and its clicks go to upToParent
        // instead of opening the drawer.
        toggle.setDrawerIndicatorEnabled(false);

        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upToParent();
            }
        });

        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        fragDetail = (DetailFragment) getSupportFragmentManager().findFragmentById(R.id.frag_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String word = bundle.getString(EXTRA_URL);
            if (fragDetail != null)
                fragDetail.updateDetail(word);
            srcActivity = bundle.getString(EXTRA_ACTIVITY);
        }

        sBrowseStack = new Stack<>();

        // Opened from the book screen, the drawer cannot be swiped open.
        if (checkActivity()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private boolean checkActivity() {
        return "BookActivity".equals(srcActivity);
    }

    public Stack<String> getBrowseStack() {
        return sBrowseStack;
    }

    public String getSrcActivity() {
        return srcActivity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

      switch (id) {
            case android.R.id.home:
                // The home item goes up through the parent declared for this activity, unlike the
                // toolbar click, which goes through upToParent.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetailFragmentChanged(Uri uri) {

    }

    private void upToParent() {
        try {
            // Only callers other than the book screen go to the declared parent; from the book
            // screen, finishing returns to it, and any failure also just finishes.
            if (!checkActivity())
                NavUtils.navigateUpFromSameTask(this);
            else {

                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        if (id == R.id.nav_about) {
            CommonUtility.showAboutDialog(DetailActivity.this);
        } else if (id == R.id.nav_rate) {
            CommonUtility.rateApp(DetailActivity.this);
        } else if (id == R.id.nav_share) {
            CommonUtility.shareApp(DetailActivity.this);
        }else
        {
            // The caller gets code 101 and the item id under EXTRA_DRAWER to act on the choice.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DRAWER,id);
            setResult(101,intent);
            finish();
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        Stack<String> browseStack;
        // The book screen's own stack is used only when it is the caller; otherwise the shared
        // search stack is used.
        if (!checkActivity()) {
            browseStack = SearchManager.getSearchManager().getBrowseStack();
        } else {
            browseStack = sBrowseStack;
        }
        // An empty or missing stack falls through to normal back handling, which closes the
        // activity.
        if(browseStack != null && !browseStack.empty() ) {
            String item = browseStack.pop();

            if(fragDetail != null) {
                fragDetail.updateDetail(item);
            }
        } else super.onBackPressed();
    }
}
