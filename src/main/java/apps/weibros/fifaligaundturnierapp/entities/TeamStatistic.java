/*
 * Per-team record of goals, results, titles and seasons that orders itself like a league table
 * through compareTo, using the point weights from Preferences.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import apps.weibros.fifaligaundturnierapp.Preferences;

import java.util.List;

public class TeamStatistic implements Comparable<TeamStatistic>, Cloneable {

    private Team team;
    /**
     * All counters start at -1. A statistic built with the no-argument constructor must have
     * siege, unentschieden, tore and gegentore set before it is compared.
     */
    private int userId = -1, tore = -1, gegentore = -1, siege = -1, niederlagen = -1, unentschieden = -1, titel = -1, saisons = -1;

    public TeamStatistic() {
    }

    public TeamStatistic(Team team, int tore, int gegentore, int siege, int niederlagen, int unentschieden, int titel, int saisons) {
        this.team = team;
        this.userId = userId;
        this.tore = tore;
        this.gegentore = gegentore;
        this.siege = siege;
        this.niederlagen = niederlagen;
        this.unentschieden = unentschieden;
        this.titel = titel;
        this.saisons = saisons;
    }

    /**
     * Same as the 8-argument form, but also sets userId.
     */
    public TeamStatistic(Team team, int userId, int tore, int gegentore, int siege, int niederlagen, int unentschieden, int titel, int saisons, List<UserTitle> saisonTitles) {
        this.team = team;
        this.userId = userId;
        this.tore = tore;
        this.gegentore = gegentore;
        this.siege = siege;
        this.niederlagen = niederlagen;
        this.unentschieden = unentschieden;
        this.titel = titel;
        this.saisons = saisons;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    public int getTore() {
        return tore;
    }

    public void setTore(int tore) {
        this.tore = tore;
    }

    public int getGegentore() {
        return gegentore;
    }

    public void setGegentore(int gegentore) {
        this.gegentore = gegentore;
    }

    public int getSiege() {
        return siege;
    }

    public void setSiege(int siege) {
        this.siege = siege;
    }

    public int getNiederlagen() {
        return niederlagen;
    }

    public void setNiederlagen(int niederlagen) {
        this.niederlagen = niederlagen;
    }

    public int getUnentschieden() {
        return unentschieden;
    }

    public void setUnentschieden(int unentschieden) {
        this.unentschieden = unentschieden;
    }

    public int getTitel() {
        return titel;
    }

    public void setTitel(int titel) {
        this.titel = titel;
    }

    public int getSaisons() {
        return saisons;
    }

    public void setSaisons(int saisons) {
        this.saisons = saisons;
    }

    /**
     * Compares by points, then goal difference, then goals scored, and returns 1 when this team
     * ranks higher, so an ascending sort puts the weakest team first. niederlagen, titel and
     * saisons play no part. For example, with equal points, tore 10 against gegentore 4 and tore 8
     * against gegentore 2 both give a difference of 6, so the 10 goals decide and the method
     * returns 1.
     */
    @Override
    public int compareTo(TeamStatistic teamStats) {
        // Points are POINTS_WIN per win plus POINTS_DRAW per draw, so 2 wins and 1 draw score 2 *
        // POINTS_WIN + POINTS_DRAW.
        int ownPoints = Preferences.POINTS_WIN * this.getSiege() + Preferences.POINTS_DRAW * this.getUnentschieden();
        int otherPoints = Preferences.POINTS_WIN * teamStats.getSiege() + Preferences.POINTS_DRAW * teamStats.getUnentschieden();

        if (ownPoints > otherPoints) {
            return 1;
        } else if (ownPoints < otherPoints) {
            return -1;
        } else {
            int ownGoalDiff = this.getTore() - this.getGegentore();
            int otherGoalDiff = teamStats.getTore() - teamStats.getGegentore();
            if (ownGoalDiff > otherGoalDiff) {
                return 1;
            } else if (ownGoalDiff < otherGoalDiff) {
                return -1;
            } else {
                if (this.getTore() > teamStats.getTore()) {
                    return 1;
                } else if (this.getTore() < teamStats.getTore()) {
                    return -1;
                } else {
                    // Teams that are equal on all three keys compare as 0 even when they are
                    // different teams, so a stable sort keeps them in their input order.
                    return 0;
                }
            }
        }
    }
}
