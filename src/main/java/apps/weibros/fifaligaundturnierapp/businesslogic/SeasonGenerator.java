/*
 * Builds a round-robin schedule for a league season. generateSeason shuffles the team list in
 * place, wraps it in a new Saison and lets planeSpiele fill it with matchdays in which each pair
 * of teams meets once. If a return leg is wanted, a mirrored copy of every matchday with home and
 * guest swapped is appended. printSpieltage writes the result to standard output.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.Spielbegegnung;
import apps.weibros.fifaligaundturnierapp.entities.Spieltag;
import apps.weibros.fifaligaundturnierapp.entities.Team;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * In dieser Klasse wird der Spielplan generiert.
 */
public class SeasonGenerator {

    /**
     * Erstellt ein Saison Objekt vom Spielplan.
     * @param teams Eine Team liste
     * @param hinundrueck ob zusaetzlich die Rueckrunde erzeugt wird
     */
    public static Saison generateSeason(List<Team> teams,int ligaid, int saisonNumber,boolean hinundrueck) {
        // The season records the current time as text from Date.toString.
        Date date = Calendar.getInstance().getTime();

        //Teams werden gemischt
        Collections.shuffle(teams);

        //Erstelle Saison Objekt und füge Spieltage in dieses Objekt ein
        Saison s = new Saison(ligaid,teams,0,saisonNumber,date.toString(),hinundrueck ? 1 : 0);
        planeSpiele(teams,s);

        if(hinundrueck) {
            // Return-leg matchdays continue the numbering: with six teams the first leg has
            // matchdays 1 to 5 and the return leg 6 to 10.
            int spieltagnummer = s.getSpieltage().size()+1;
            // New matchdays are collected first and appended after the loop, so the list being
            // iterated is not changed during the traversal.
            List<Spieltag> mySpieltage = new ArrayList<Spieltag>();
            for(Spieltag spieltag : s.getSpieltage()) {
                Spieltag newSpieltag = new Spieltag(spieltagnummer,0,-1,0);

                for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen()) {
                    Spielbegegnung newSpielbegegnung = new Spielbegegnung(spielbegegnung.getGastTeamNumber(),spielbegegnung.getHeimTeamNumber(),-1,-1,-1,0,0,null,-1);
                    newSpieltag.addSpielbegegnung(newSpielbegegnung);
                }
                spieltagnummer++;
                mySpieltage.add(newSpieltag);
            }
            for(Spieltag mySpieltag : mySpieltage) {
                s.addSpieltag(mySpieltag);
            }
        }
        return s;
    }

    /**
     * Erzeugt die Spiele
     */
    public static void planeSpiele(List<Team> teams,Saison s) {
        // With an odd count, a placeholder team numbered -99 is appended to the passed list, and
        // whichever team is paired with it sits out that matchday. Example: five teams become six,
        // giving five matchdays of three matches, each later cut to two.
        boolean withDummyTeam = false;
        int teamSize = teams.size();
        if(teamSize % 2 != 0) {
            teams.add(new Team(-99,"",null));
            teamSize++;
            withDummyTeam = true;
        }
        // Circle method with n even: position n stays fixed and meets position i in round i, while
        // the other positions pair up around i modulo n-1. For n = 6 and i = 2 the pairs are
        // (2,6), then (3,1), then (4,0→5). An empty list gives no matchdays; a single team gives
        // one matchday whose only match is later removed.
        for(int i=1;i<=teamSize-1;i++) {
            Spieltag spieltag;
            if(i == 1) {
                spieltag = new Spieltag(i,0,-1,1);
            }else {
                spieltag = new Spieltag(i,0,-1,0);
            }
            Spielbegegnung spielbegegnung = new Spielbegegnung(getTeamId(i,teams),getTeamId(teamSize,teams),-1,-1,-1,0,0,null,-1);
            spieltag.addSpielbegegnung(spielbegegnung);

            for(int j=1;j<=teamSize/2-1;j++) {
                int left = i + j;
                left = left % (teamSize-1);
                // Adding n-1 before the second modulo keeps the result non-negative, since Java's
                // % keeps the sign of i-j. Position 0 is then mapped to n-1 because positions are
                // 1-based.
                int right = ((i-j) % (teamSize-1) + (teamSize-1)) % (teamSize-1);

                if(left == 0) {
                    left = teamSize-1;
                }
                if(right == 0) {
                    right = teamSize-1;
                }
                spielbegegnung = new Spielbegegnung(getTeamId(left,teams),getTeamId(right,teams),-1,-1,-1,0,0,null,-1);
                spieltag.addSpielbegegnung(spielbegegnung);
            }
            s.addSpieltag(spieltag);
        }
        if(withDummyTeam) {
            // Breaking right after remove ends the for-each before it touches the changed list.
            // There is one placeholder, and each matchday holds at most one match with it, so one
            // removal per list is enough.
            for(Team t : s.getTeams()) {
                if(t.getTeamNumber() == -99) {
                    s.getTeams().remove(t);
                    break;
                }
            }
            for(Spieltag spieltag : s.getSpieltage()) {
                for(Spielbegegnung spielb : spieltag.getSpielbegegnungen()) {
                    if(spielb.getHeimTeamNumber() == -99 || spielb.getGastTeamNumber() == -99) {
                        spieltag.getSpielbegegnungen().remove(spielb);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Liefert die Teamnummer zur 1-basierten Position in der Liste
     */
    public static int getTeamId(int id, List<Team> teams)
    {
       // Positions are 1-based; position 0, or one past the list size, throws
       // IndexOutOfBoundsException.
       return teams.get(id-1).getTeamNumber();
    }

    /**
     * Printet sich die Saison in Konsole
     */
    public static void printSpieltage(Saison s)
    {
        for(Spieltag spieltag : s.getSpieltage()) {
            System.out.println("Spieltag "+spieltag.getSpieltagNumber());
            for(Spielbegegnung spielbegegnung : spieltag.getSpielbegegnungen()) {
                System.out.println("    "+spielbegegnung.getHeimTeamNumber()+" : "+spielbegegnung.getGastTeamNumber());
            }
        }
    }
}
