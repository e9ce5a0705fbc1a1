/*
 * Holds a user's running totals (goals for and against, wins, losses, draws, titles, seasons) plus
 * an optional list of title records, and orders statistics like a league table. compareTo ranks by
 * points from wins and draws, using the point values in Preferences, then by goal difference, then
 * by goals scored. A larger value compares as greater, so an ascending sort puts the best
 * statistic last. clone gives a copy with its own title list.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import apps.weibros.fifaligaundturnierapp.Preferences;

import java.util.ArrayList;
import java.util.List;

public class UserStatistic implements Comparable<UserStatistic>, Cloneable {
    /**
     * Every counter defaults to -1 rather than 0 with the no-argument constructor, and compareTo
     * computes with whatever values are present, -1 included.
     */
    private int id = -1;
    private int userId = -1;
    private int tore = -1;
    private int gegentore = -1;
    private int siege = -1;
    private int niederlagen = -1;
    private int unentschieden = -1;
    private int titel = -1;
    private int saisons = -1;

    private List<UserTitle> userTitles = null;

    public UserStatistic() {

    }

    /**
     * This constructor leaves id at -1 and userTitles null.
     */
    public UserStatistic(int userId, int tore, int gegentore, int siege, int niederlagen, int unentschieden, int titel, int saisons) {
        this.userId = userId;
        this.tore = tore;
        this.gegentore = gegentore;
        this.siege = siege;
        this.niederlagen = niederlagen;
        this.unentschieden = unentschieden;
        this.titel = titel;
        this.saisons = saisons;
    }

    public UserStatistic(int id, int userId, int tore, int gegentore, int siege, int niederlagen, int unentschieden, int titel, int saisons, List<UserTitle> userTitles) {
        this.id = id;
        this.userId = userId;
        this.tore = tore;
        this.gegentore = gegentore;
        this.siege = siege;
        this.niederlagen = niederlagen;
        this.unentschieden = unentschieden;
        this.titel = titel;
        this.saisons = saisons;
        this.userTitles = userTitles;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTore() {
        return this.tore;
    }

    public void setTore(int tore) {
        this.tore = tore;
    }

    public int getGegentore() {
        return this.gegentore;
    }

    public void setGegentore(int gegentore) {
        this.gegentore = gegentore;
    }

    public int getSiege() {
        return this.siege;
    }

    public void setSiege(int siege) {
        this.siege = siege;
    }

    public int getNiederlagen() {
        return this.niederlagen;
    }

    public void setNiederlagen(int niederlagen) {
        this.niederlagen = niederlagen;
    }

    public int getUnentschieden() {
        return this.unentschieden;
    }

    public void setUnentschieden(int unentschieden) {
        this.unentschieden = unentschieden;
    }

    public int getTitel() {
        return this.titel;
    }

    public void setTitel(int titel) {
        this.titel = titel;
    }

    public int getSaisons() {
        return this.saisons;
    }

    public void setSaisons(int saisons) {
        this.saisons = saisons;
    }

    public List<UserTitle> getUserTitles() {
        return this.userTitles;
    }

    public void setUserTitles(List<UserTitle> userTitles) {
        this.userTitles = userTitles;
    }

    @Override
    public int compareTo(UserStatistic otherUserStatistic) {
        // Losses, titles and seasons play no part in the ranking. Example: if POINTS_WIN were 3
        // and POINTS_DRAW 1, 4 wins and 1 draw (13) would tie with 3 wins and 4 draws (13), and
        // the goal difference would decide.
        int ownPoints = (this.siege *Preferences.POINTS_WIN) + (this.unentschieden *Preferences.POINTS_DRAW);
        int otherPoints = (otherUserStatistic.getSiege() *Preferences.POINTS_WIN) + (otherUserStatistic.getUnentschieden() *Preferences.POINTS_DRAW);
        if(ownPoints > otherPoints) {
            return 1;
        } else if(ownPoints < otherPoints) {
            return -1;
        } else {
            // Example: 20:10 (difference 10) beats 15:8 (difference 7). For 20:10 against 18:8,
            // both differences are 10, so the 20 goals scored decide and the result is 1.
            int ownDifference = this.tore - this.gegentore;
            int otherDifference = otherUserStatistic.getTore() - otherUserStatistic.getGegentore();
            if(ownDifference > otherDifference) {
                return 1;
            } else if(ownDifference < otherDifference) {
                return -1;
            } else {
                if(this.tore > otherUserStatistic.getTore()) {
                    return 1;
                } else if(this.tore < otherUserStatistic.getTore()) {
                    return -1;
                } else {
                    // The result is 0 only when points, goal difference and goals scored all
                    // match, which also forces equal goals against.
                    return 0;
                }
            }
        }
    }

    @Override
    public UserStatistic clone() {
        // Each title is rebuilt from its getters. Changing the clone's list or its entries then
        // leaves the original untouched. A statistic without a title list clones without one.
        List<UserTitle> clonedTitles = null;
        if(this.userTitles != null) {
            clonedTitles = new ArrayList<>();
            for(UserTitle clonedTitle: this.userTitles) {
                // Each new entry takes the source title's id, user id, type, number, finish date,
                // liga name and info, so ids carry over unchanged.
                clonedTitles.add(new UserTitle(clonedTitle.getId(), clonedTitle.getUserId(), clonedTitle.getType(), clonedTitle.getNumber(), clonedTitle.getFinishDate(), clonedTitle.getLigaName(), clonedTitle.getInfo()));
            }
        }
        // All nine numeric fields, id included, carry over, so the clone compares as 0 against the
        // original in compareTo.
        UserStatistic result = new UserStatistic(this.id, this.userId, this.tore, this.gegentore, this.siege, this.niederlagen, this.unentschieden, this.titel, this.saisons, clonedTitles);
        return result;
    }
}
