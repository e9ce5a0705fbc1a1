/*
 * Shows one liga, named by the intent's ligaid, with a results header and either a button to its
 * running season or one to create a season. Starting a season groups the chosen users into teams
 * and numbers them. It then generates the season, sends it as JSON through
 * CreateSaisonAsyncCommand and keeps that JSON so an auto-login can resend it. On success it
 * stores the returned data and opens AktuelleSaisonActivity. Data refreshes, resumes and restarts
 * all pass through updateView.
 */
package apps.weibros.fifaligaundturnierapp;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import apps.weibros.fifaligaundturnierapp.businesslogic.DataHolder;
import apps.weibros.fifaligaundturnierapp.businesslogic.KopfzeileComponent;
import apps.weibros.fifaligaundturnierapp.businesslogic.SeasonGenerator;
import apps.weibros.fifaligaundturnierapp.businesslogic.SideMenuActivity;
import apps.weibros.fifaligaundturnierapp.comunication.AutoLoginStarter;
import apps.weibros.fifaligaundturnierapp.comunication.RefreshDataStarter;
import apps.weibros.fifaligaundturnierapp.comunication.commands.CreateSaisonAsyncCommand;
import apps.weibros.fifaligaundturnierapp.comunication.responses.CreateSaisonResponse;
import apps.weibros.fifaligaundturnierapp.comunication.responses.LoginResponse;
import apps.weibros.fifaligaundturnierapp.entities.Account;
import apps.weibros.fifaligaundturnierapp.entities.Saison;
import apps.weibros.fifaligaundturnierapp.entities.Team;
import apps.weibros.fifaligaundturnierapp.entities.User;
import apps.weibros.fifaligaundturnierapp.entities.UserStatistic;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LigaActivity extends SideMenuActivity implements AutoLoginStarter,RefreshDataStarter {

    private int ligaid = -1;
    private final String tag = "LigaActivity";
    private StartSaisonFragmentDialog startSaisonDialog = null;
    //Zwischengespeicherte JSON-Saison für Autologin.
    private String lastJsonSaison = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_liga);

        this.ligaid = this.getIntent().getIntExtra("ligaid",-1);
        updateKopfzeile();
        setRightButtonVisible();
        // super.onCreate runs once the layout, header and buttons are set, and the liga highlight
        // follows it.
        super.onCreate(savedInstanceState);
        this.highlightLigaByLigaId(ligaid);
        DataHolder.attachWholeDataObserver(this);
    }

    /**
     * Exactly one of the two buttons is visible: the running-season button when the liga has an
     * actual season, otherwise the create button.
     */
    private void setRightButtonVisible(){
        Saison s = DataHolder.getActualSaisonByLigaId(ligaid, this);
        Button btnLigaActualSaison = (Button) findViewById(R.id.btnLigaActualSaison);
        Button btnLigaCreateSaison = (Button) findViewById(R.id.btnLigaCreateSaison);
        if(s != null){
            //Im Moment läuft eine Saison.
            btnLigaActualSaison.setVisibility(Button.VISIBLE);
            btnLigaCreateSaison.setVisibility(Button.GONE);
        }else{
            btnLigaActualSaison.setVisibility(Button.GONE);
            btnLigaCreateSaison.setVisibility(Button.VISIBLE);
        }
    }

    public void updateKopfzeile(){
        // Uses the user's statistic over the whole liga; without one the header keeps its previous
        // values.
        UserStatistic us = DataHolder.getUserStatisticByLigaId(this.ligaid, this);
        if(us != null) {
            //Kopfzeile belegen
            int siege = us.getSiege();
            int niederlagen = us.getNiederlagen();
            int unentschieden = us.getUnentschieden();
            KopfzeileComponent kp = (KopfzeileComponent) findViewById(R.id.kopfzeile);
            kp.setKopfzeilenValues(siege, unentschieden, niederlagen);
        }
        setLigaNameLabel(DataHolder.getLigaById(this.ligaid,this));
    }

    public void createSaisonButtonClicked(View v){
        // Uses the platform FragmentManager, not the support one.
        FragmentManager fm = this.getFragmentManager();
        startSaisonDialog = new StartSaisonFragmentDialog();
        startSaisonDialog.show(fm, "fragment_start_saison_dialog");
    }

    public void actualSaisonButtonClicked(View v){
        // Only ligaid is passed, so AktuelleSaisonActivity shows the liga's running or last season
        // with the matchday tab.
        Intent intent = new Intent(this, AktuelleSaisonActivity.class);
        intent.putExtra("ligaid",this.ligaid);
        startActivity(intent);
    }

    public void allSaisonsButtonClicked(View v){
        Intent intent = new Intent(this, SaisonsActivity.class);
        intent.putExtra("ligaid",this.ligaid);
        startActivity(intent);
    }

    public void ligaTeamsButtonClicked(View v){
        Intent intent = new Intent(this, LigaTeamsActivity.class);
        intent.putExtra("ligaid",this.ligaid);
        startActivity(intent);
    }

    public void ligaStatistikButtonClicked(View v){
        Intent intent = new Intent(this, LigaStatistikActivity.class);
        intent.putExtra("ligaid",this.ligaid);
        startActivity(intent);
    }

    public void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume(){
        // After a restart Android also calls onResume, so updateView then runs in both.
        super.onResume();
        updateView();
    }

    @Override
    public void onRestart(){
            super.onRestart();
        updateView();
    }

    public void starteSaisonButtonClicked(Map<User,StartSaisonFragmentDialog.HashMapUser> teilnehmerMitTeams,boolean withBackround){
        //Erstelle Teams aus den Teilnehmern und starte Saison -------------------------------------
        //Teams erstellen
        Map<Integer,Team> teamsAsHash = new HashMap<Integer, Team>();
        // Only users marked active become team members; users with the same team number join one
        // Team, and a team number with no active user yields no team.
        for(Map.Entry<User,StartSaisonFragmentDialog.HashMapUser> entry : teilnehmerMitTeams.entrySet()){
            StartSaisonFragmentDialog.HashMapUser hu = entry.getValue();
            if(hu.isActiveInSaison()){
                Team t = teamsAsHash.get(hu.getTeamNumber());
                if(t == null){
                    t = new Team(hu.getTeamNumber(),"",new ArrayList<User>());
                    teamsAsHash.put(hu.getTeamNumber(),t);
                }
                t.getTeamTeilnehmer().add(entry.getKey());
            }
        }
        List<Team> teamsList = new ArrayList<Team>();
        for(Map.Entry<Integer,Team> entry : teamsAsHash.entrySet()){
            teamsList.add(entry.getValue());
        }
        //Teams absteigend sortieren, alle Teams muessen jetzt fortlaufend nummeriert werden
        Collections.sort(teamsList, new Comparator<Team>() {
            @Override
            public int compare(Team t1, Team t2) {
                // Returns 1 when t2 has the larger number, which sorts the list in descending
                // order.
                if(t2.getTeamNumber() == t1.getTeamNumber()){
                    return 0;
                }else   if(t2.getTeamNumber() > t1.getTeamNumber()){
                    return 1;
                }else{
                    return  -1;
                }
            }
        });
        // Renumbers the sorted teams from 1 upward, so the highest original number becomes team 1.
        // Example: numbers 7, 2 and 5 sort to 7, 5, 2 and become 1, 2, 3. Equal numbers would
        // share one counter value.
        int counter = 0;
        int lastteamnumber = -1;
        for(Team t : teamsList){
            if(t.getTeamNumber() == lastteamnumber){
                t.setTeamNumber(counter);
            }else{
                counter++;
                lastteamnumber = t.getTeamNumber();
                t.setTeamNumber(counter);
            }
        }
        // Requires whole data with a user already loaded.
        int userid = DataHolder.getWholeData(this).getUser().getId();
        Saison saison = SeasonGenerator.generateSeason(teamsList, ligaid, userid,withBackround);
        Gson g = new Gson();
        String jSaison = g.toJson(saison);
        // Kept so autoLoginSuccess can resend the same season without generating it again.
        lastJsonSaison = jSaison;
         new CreateSaisonAsyncCommand(this).execute(jSaison);
    }

    public void createSaisonSuccess(CreateSaisonResponse createSaisonResponse){
        //Liga Fragmente mit neuen Daten belegen.
        DataHolder.setWholeData(createSaisonResponse.getWholedata(),this);
        this.showToast(this.getResources().getString(R.string.create_saison_success));
        Intent intent = new Intent(this, AktuelleSaisonActivity.class);
        intent.putExtra("ligaid",this.ligaid);
        startActivity(intent);
    }

    public int getLigaid(){
        return this.ligaid;
    }

    @Override
    public void autoLoginSuccess(LoginResponse response,String plainPassword,AsyncTask nextTask){
        User u = response.getWholedata().getUser();
        Account a = new Account(-1,u.getId(),u.getUsername(),plainPassword,u.getCreateDate(),response.getSessionid(),1,DataHolder.getAccount(this).getRegId());
        a.setSaveAccount(DataHolder.getAccount(this).isSaveAccount());
        DataHolder.setAccount(a,this);
        DataHolder.setWholeData(response.getWholedata(), this);
        // Only a create command interrupted by the login is repeated, and it uses the JSON cached
        // by starteSaisonButtonClicked.
        if(nextTask instanceof CreateSaisonAsyncCommand){
            new CreateSaisonAsyncCommand(this).execute(this.lastJsonSaison);
        }
        dataWasRefreshed();
    }

    @Override
    public void dataWasRefreshed()
    {
        updateView();
    }

    public void updateView(){
        // Redraws the header, the buttons and the side menu, then reapplies the liga highlight.
        updateKopfzeile();
        setRightButtonVisible();
        updateSideMenue();
        this.highlightLigaByLigaId(ligaid);
    }

}
