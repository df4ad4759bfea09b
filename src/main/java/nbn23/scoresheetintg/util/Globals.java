/*
 * Holds shared app constants and turns relative image paths into absolute URLs on the session's
 * current server, optionally routed through a thumbnail script.
 */
package nbn23.scoresheetintg.util;

import android.util.Size;

public class Globals {
    public static String DEMO_USER = "demo@demo-league.example";
    public static final String SCORE_SHEET_PATH = "/admin/leagues/leaguesmatches/scoresheet_pdf/";

    public static String getImageURL(String url){
        // Defaults to a 200 by 200 thumbnail.
        return getImageURL(url, new Size(200,200));
    }

    public static String getImageURL(String url,Size size){
        // Anything containing "http" counts as absolute and is returned unchanged. That test also
        // covers https.
        if(!url.contains("http") && !url.contains("https")){
            if(size.getWidth()== 0 || size.getHeight()== 0){
                url = getCompetitionURL()+url;
            }else {
                String _url = getCompetitionURL();
                // Example: "/img/a.png" at 200x200 with server S becomes
                // S/timthumb.php?src=S/img/a.png&w=200&h=200.
                url =_url+ "/timthumb.php?src=" + _url + url + "&w=" + size.getWidth() + "&h=" + size.getHeight();
            }
        }
        return url;
    }

    public static String getCompetitionURL(){
        return SessionData.sharedSession().getServerURL();
    }
}
