/*
 * Holds one liga as plain data: ids, name, password and creation date, plus its member and season
 * lists, set through the constructors or the setters. The full constructor and the list setters
 * keep the lists they are given rather than copies, and the getters hand out those same lists. A
 * caller that adds to getSaisons() or getTeilnehmer() therefore changes this liga directly.
 */
package apps.weibros.fifaligaundturnierapp.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A liga with all its members, current and former, and its seasons in ascending order.
 */
public class Liga {

    /**
     * -1 means "not set or not yet stored". The lists start empty and are never null.
     */
    private int id = -1, creatorId = -1;
    private String name = null, ligaPw = null, createDate = null;
    private List<User> teilnehmer = new ArrayList<>();
    private List<Saison> saisons = new ArrayList<>();

    public Liga() {
    }

    /**
     * The arguments do not follow the field order: name comes between id and creatorId. Passing
     * the values in field order would swap name and creatorId's neighbours, so match the parameter
     * list.
     */
    public Liga(int id, String name, int creatorId, String ligaPw, String createDate, List<User> teilnehmer, List<Saison> saisons) {
        this.id = id;
        this.name = name;
        this.creatorId = creatorId;
        this.ligaPw = ligaPw;
        this.createDate = createDate;
        this.teilnehmer = teilnehmer;
        this.saisons = saisons;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public String getLigaPw() {
        return ligaPw;
    }

    public void setLigaPw(String ligaPw) {
        this.ligaPw = ligaPw;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the stored list itself, so members added or removed here show in this liga at once.
     */
    public List<User> getTeilnehmer() {
        return teilnehmer;
    }

    public void setTeilnehmer(List<User> teilnehmer) {
        this.teilnehmer = teilnehmer;
    }

    /**
     * The seasons list is returned as held, with no sorting done here, so its order is whatever
     * the list was built with.
     */
    public List<Saison> getSaisons() {
        return saisons;
    }

    public void setSaisons(List<Saison> saisons) {
        this.saisons = saisons;
    }
}
