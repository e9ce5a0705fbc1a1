package apps.weibros.fifaligaundturnierapp.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * All data of one user: the user with his statistic and the ligas he is a member of.
 */
public class WholeData {

    /**
     * user starts null; ligas starts empty and is never null.
     */
    private User user = null;
    private List<Liga> ligas = new ArrayList<>();

    public WholeData() {
    }

    public WholeData(User user, List<Liga> ligas) {
        this.user = user;
        this.ligas = ligas;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Liga> getLigas() {
        return ligas;
    }

    public void setLigas(List<Liga> ligas) {
        this.ligas = ligas;
    }
}
