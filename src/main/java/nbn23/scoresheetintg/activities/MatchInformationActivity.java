/*
 * Shows a match's two teams in a two-tab pager and saves the players newly added to either team.
 * onCreate reads the match id from the intent extras, then loads from the database the local team
 * and the player limits of the match's configuration. Each tab is an InfoTeamDataFragment built by
 * TeamPagerAdapter, which records the tag of every fragment it instantiates. The add button runs
 * addPlayers, which finds both fragments through those tags, checks their dorsals, asks for
 * confirmation and only then writes ScoreSheetPlayer rows, posts a NEW_PLAYER event and closes.
 */
package nbn23.scoresheetintg.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.fragments.InfoCallback;
import nbn23.scoresheetintg.fragments.InfoFragment;
import nbn23.scoresheetintg.fragments.InfoTeamDataFragment;
import nbn23.scoresheetintg.managers.DatabaseHelper;
import nbn23.scoresheetintg.models.Configuration;
import nbn23.scoresheetintg.models.Event;
import nbn23.scoresheetintg.models.Match;
import nbn23.scoresheetintg.models.Player;
import nbn23.scoresheetintg.models.ScoreSheetPlayer;
import nbn23.scoresheetintg.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class MatchInformationActivity extends AppCompatActivity
{
    /**
     * Shared database helper used both when loading the match and when writing the new score sheet
     * players.
     */
    private DatabaseHelper db = DatabaseHelper.sharedHelper();
    private TeamPagerAdapter pagerAdapter;
    private String matchId;
    /**
     * Team id of the home side, compared in createScoreSheetPlayers to set each player's
     * team_type.
     */
    private String localTeam;
    /**
     * Player limits from the match configuration, passed unchanged to both team fragments.
     */
    private int minPlayers, maxPlayers;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        immersiveMode();
        setContentView( R.layout.activity_information );
        if( getIntent() != null ){
            // The match id from the extras drives every lookup below, including the configuration
            // that supplies the player limits.
            matchId = getIntent().getExtras().getString( "matchId" );
            localTeam = db.getLocalTeamFromMatch( matchId );
            String configurationId = db.getConfigurationId( matchId );
            Configuration configuration = db.getConfiguration( configurationId );
            minPlayers = configuration.getMin_players();
            maxPlayers = configuration.getMax_players();
        }
        Match match = db.getMatchData( matchId );

        pagerAdapter = new TeamPagerAdapter( getSupportFragmentManager(), match );
        final ViewPager pager = findViewById( R.id.viewPager );
        pager.setAdapter( pagerAdapter );
        // With only two pages, a limit of 2 keeps both fragments instantiated, so instantiateItem
        // records both tags before addPlayers looks them up.
        pager.setOffscreenPageLimit( 2 );
        pager.setPageMargin( ViewUtils.dpToPx( this, 10 ) );

        final TabLayout tabLayout = findViewById( R.id.tabLayout );
        tabLayout.setupWithViewPager( pager );

        findViewById( R.id.button_add_player ).setOnClickListener( view -> addPlayers() );

        findViewById( R.id.button_back ).setOnClickListener( view -> finish() );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus ) {
        super.onWindowFocusChanged( hasFocus );
        if( hasFocus ){
            immersiveMode();
        }
    }

    @SuppressWarnings( "deprecation" )
    private void immersiveMode() {
        // Sticky immersive mode hides the status and navigation bars, and the layout flags let
        // content draw behind them with stable insets.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                         | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility( visibility );
    }

    /**
     * Returns false as soon as a signed-up player has a null or whitespace-only dorsal, so a
     * dorsal of "  " fails; players who are not signed up are skipped.
     */
    private boolean checkDorsals(List<Player> players) {
        for( Player player : players ){
            if( player.isSignedUp() && (player.getDorsal() == null || player.getDorsal().trim().equals( "" )) ){
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the non-blank dorsals of signed-up players and reports a duplicate when the set is
     * smaller than the list. For example, "4", "7", "4" gives a list of 3 and a set of 2, so it
     * returns true. The untrimmed value is stored, so "4" and "4 " count as different.
     */
    private boolean checkDuplicatedDorsals(List<Player> players) {
        List<String> list = new ArrayList<>();
        for( Player player : players ){
            if( player.isSignedUp() && player.getDorsal() != null && player.getDorsal().trim().length() > 0 ){
                list.add( player.getDorsal() );
            }
        }
        Set<String> set = new HashSet<>( list );
        return list.size() != set.size();
    }

    private void addPlayers() {
        // Position 0 is the local team and position 1 the visitor; the tags come from
        // TeamPagerAdapter.instantiateItem.
        InfoTeamDataFragment teamAFragment = (InfoTeamDataFragment) getSupportFragmentManager()
                .findFragmentByTag( pagerAdapter.getFragmentTag( 0 ) );
        InfoTeamDataFragment teamBFragment = (InfoTeamDataFragment) getSupportFragmentManager()
                .findFragmentByTag( pagerAdapter.getFragmentTag( 1 ) );

        List<Player> addedTeamAPlayers = teamAFragment.getAddedPlayers();
        List<Player> addedTeamBPlayers = teamBFragment.getAddedPlayers();
        final List<Player> addedPlayers = new ArrayList<>();
        addedPlayers.addAll( addedTeamAPlayers );
        addedPlayers.addAll( addedTeamBPlayers );
        // If neither team has added players, an info dialog is shown and nothing is saved.
        if( addedPlayers.size() < 1 ){
            new InfoFragment().setTitle( R.string.attention )
                    .setMessage( R.string.no_players_to_add ).show( getSupportFragmentManager() );
            return;
        }
        List<Player> teamAPlayers = teamAFragment.getPlayers();
        List<Player> teamBPlayers = teamBFragment.getPlayers();
        // Blank dorsals are checked only on the added players, but duplicates are checked over
        // each full team list, so a new dorsal that clashes with an existing one is also rejected.
        if( !checkDorsals( addedPlayers ) ){
            new InfoFragment().setTitle( R.string.attention )
                    .setMessage( R.string.assing_dorsal ).show( getSupportFragmentManager() );
            return;
        }
        if( checkDuplicatedDorsals( teamAPlayers ) ){
            new InfoFragment().setTitle( R.string.team_a_caps )
                    .setMessage( R.string.duplicate_dorsal ).show( getSupportFragmentManager() );
            return;
        }
        if( checkDuplicatedDorsals( teamBPlayers ) ){
            new InfoFragment().setTitle( R.string.team_b_caps )
                    .setMessage( R.string.duplicate_dorsal ).show( getSupportFragmentManager() );
            return;
        }
        // Nothing is written until the user accepts this confirmation dialog; cancelling leaves
        // the database untouched.
        new InfoFragment().setTitle( R.string.attention )
                .setMessage( R.string.confirm_match_players )
                .setTextButtonAccept( R.string.add ).setShowCancel( true )
                .setCallback( new InfoCallback()
                {
                    @Override
                    protected void onAccept() {
                        List<ScoreSheetPlayer> scoreSheetPlayers = createScoreSheetPlayers( addedPlayers );
                        db.addScoreSheetPlayers( scoreSheetPlayers );
                        // Announces the new players to EventBus subscribers before the activity
                        // closes.
                        EventBus.getDefault().post( new Event( Event.Type.NEW_PLAYER ) );
                        finish();
                    }
                } )
                .show( getSupportFragmentManager() );
    }

    /**
     * Maps each Player to a new ScoreSheetPlayer. The match id also serves as the score sheet id,
     * team_type is 0 for the local team and 1 otherwise, and playing status is 1 when the player
     * is among the selected five. The license falls back to the DNI when it is null, and captain
     * and starting always begin as false.
     */
    private List<ScoreSheetPlayer> createScoreSheetPlayers(List<Player> players) {
        List<ScoreSheetPlayer> scoreSheetPlayers = new ArrayList<>();
        for( Player player : players ){
            ScoreSheetPlayer scoreSheetPlayer = new ScoreSheetPlayer();
            scoreSheetPlayer.setPlayer_id( player.getPlayerId() );
            scoreSheetPlayer.setMatch_id( player.getMatchId() );
            scoreSheetPlayer.setTeam_id( player.getTeamId() );
            scoreSheetPlayer.setScore_sheet_id( player.getMatchId() );
            scoreSheetPlayer.setTeam_type( player.getTeamId().equals( localTeam ) ? 0 : 1 );
            scoreSheetPlayer.setDorsal( player.getDorsal() );
            scoreSheetPlayer.setName( player.getName() );
            scoreSheetPlayer.setLastName( player.getLastName() );
            scoreSheetPlayer.setLastName2( player.getLastName2() );
            scoreSheetPlayer.setPlayingStatus( player.isFiveSelected() ? 1 : 0 );
            scoreSheetPlayer.setLicense( player.getLicense() != null ? player.getLicense() : player.getDni() );
            scoreSheetPlayer.setCaptain( false );
            scoreSheetPlayer.setStarting( false );
            scoreSheetPlayer.setAdded( player.isAdded() );
            scoreSheetPlayer.setCreated( player.isCreated() );
            scoreSheetPlayer.setSanctioned( player.isSanctioned() );
            scoreSheetPlayer.setCategory( player.getCategory() );
            scoreSheetPlayer.setPicture( player.getPicture() );
            scoreSheetPlayers.add( scoreSheetPlayer );
        }
        return scoreSheetPlayers;
    }

    // Pager Adapter
    private class TeamPagerAdapter extends FragmentPagerAdapter
    {
        private Match match;
        /**
         * One slot per page, filled by instantiateItem and read by getFragmentTag.
         */
        private String[] fragmentTags = new String[2];

        private TeamPagerAdapter(FragmentManager fragmentManager, Match match) {
            super( fragmentManager );
            this.match = match;
        }

        @Override
        public Fragment getItem( int position ) {
            // Page 0 shows the local team and page 1 the visitor.
            String teamId = position == 0 ? match.getLocalId() : match.getVisitorId();
            return InfoTeamDataFragment.newInstance( match.getId(), teamId, minPlayers, maxPlayers );
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position ) {
            // Records the tag the base adapter gave the fragment. This works whether the fragment
            // was created through getItem or restored by the fragment manager, so the lookup in
            // addPlayers works either way.
            Fragment fragment = (Fragment) super.instantiateItem( container, position );
            fragmentTags[ position ] = fragment.getTag();
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle( int position ) {
            return position == 0 ? getString( R.string.team_a_caps ) : getString( R.string.team_b_caps );
        }

        private String getFragmentTag( int position ) {
            return fragmentTags[ position ];
        }

        @Override
        public int getCount() {
            // Must stay at 2 to match the size of fragmentTags and the two lookups in addPlayers.
            return 2;
        }
    }
}
