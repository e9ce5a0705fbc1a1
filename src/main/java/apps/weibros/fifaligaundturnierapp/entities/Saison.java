/*
 * In-memory season that mirrors a saison row and also carries its spieltage, teams, titles and
 * scorers as lists. Each constructor fills a different subset of fields, and any field it skips
 * keeps its initial value. Callers must therefore know which form built the object before they
 * read ids or lists.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import java.util.ArrayList;
import java.util.List;

public class Saison {

    /**
     * Every int starts at -1 except withBackround, which starts at 1. completed and withBackround
     * are kept as int to match the BIT columns.
     */
    private int id = -1, saisonNumber = -1, ligaId = -1, completed = -1, creatorId = -1, withBackround = 1;
    private String createDate = null;
    private List<Spieltag> spieltage = new ArrayList<>();
    private List<Team> teams = new ArrayList<>();
    /**
     * Starts as null, unlike the other lists, so getSaisonTitles returns null unless the
     * 11-argument constructor or setSaisonTitles supplied a list.
     */
    private List<SaisonTitle> saisonTitles = null;
    private List<SaisonTorschuetze> saisonTorschuetzen = new ArrayList<>();

    public Saison() {
    }

    /**
     * Stores the given lists themselves, so later changes made by the caller show through. Titles
     * stay null and scorers stay an empty list.
     */
    public Saison(int id, int saisonNumber, int ligaId, int completed, int creatorId, String createDate, int withBackround, List<Spieltag> spieltage, List<Team> teams) {
        this.id = id;
        this.saisonNumber = saisonNumber;
        this.ligaId = ligaId;
        this.completed = completed;
        this.creatorId = creatorId;
        this.createDate = createDate;
        this.withBackround = withBackround;
        this.spieltage = spieltage;
        this.teams = teams;
    }

    public Saison(int id, int saisonNumber, int ligaId, int completed, int creatorId, String createDate, int withBackround, List<Spieltag> spieltage, List<Team> teams, List<SaisonTitle> saisonTitles, List<SaisonTorschuetze> saisonTorschuetzen) {
        this.id = id;
        this.saisonNumber = saisonNumber;
        this.ligaId = ligaId;
        this.completed = completed;
        this.creatorId = creatorId;
        this.createDate = createDate;
        this.withBackround = withBackround;
        this.spieltage = spieltage;
        this.teams = teams;
        this.saisonTitles = saisonTitles;
        this.saisonTorschuetzen = saisonTorschuetzen;
    }

    /**
     * Builds a season before it has an id: id and saisonNumber stay -1, and spieltage stays an
     * empty list for addSpieltag to fill.
     */
    public Saison(int ligaId, List<Team> teams, int completed, int creatorId, String createDate, int withBackround) {
        this.ligaId = ligaId;
        this.teams = teams;
        this.completed = completed;
        this.creatorId = creatorId;
        this.createDate = createDate;
        this.withBackround = withBackround;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    /**
     * Appends to whatever list spieltage currently holds, which must not be null. When a
     * constructor or setter passed in the caller's own list, that list grows too.
     */
    public void addSpieltag(Spieltag spieltag) {
        spieltage.add(spieltag);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSaisonNumber() {
        return saisonNumber;
    }

    public void setSaisonNumber(int saisonNumber) {
        this.saisonNumber = saisonNumber;
    }

    public int getLigaId() {
        return ligaId;
    }

    public void setLigaId(int ligaId) {
        this.ligaId = ligaId;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Spieltag> getSpieltage() {
        return spieltage;
    }

    public void setSpieltage(List<Spieltag> spieltage) {
        this.spieltage = spieltage;
    }

    public int getWithBackround() {
        return withBackround;
    }

    public void setWithBackround(int withBackround) {
        this.withBackround = withBackround;
    }

    public List<SaisonTitle> getSaisonTitles() {
        return saisonTitles;
    }

    public void setSaisonTitles(List<SaisonTitle> saisonTitles) {
        this.saisonTitles = saisonTitles;
    }

    public List<SaisonTorschuetze> getSaisonTorschuetzen() {
        return saisonTorschuetzen;
    }

    public void setSaisonTorschuetzen(List<SaisonTorschuetze> saisonTorschuetzen) {
        this.saisonTorschuetzen = saisonTorschuetzen;
    }
}
