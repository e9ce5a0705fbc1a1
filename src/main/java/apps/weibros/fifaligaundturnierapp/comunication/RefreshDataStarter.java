package apps.weibros.fifaligaundturnierapp.comunication;

public interface RefreshDataStarter {
	
	
	/**
	 * 
	 * Benachrichtigt die Activity, dass die Daten in der DataHolder Klasse aktualisiert wurden.
	 */
	public void dataWasRefreshed();
}
