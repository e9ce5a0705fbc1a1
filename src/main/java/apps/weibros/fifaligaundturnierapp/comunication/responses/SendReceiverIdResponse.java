/*
 * Holds one receiver id, which reads as -1 until setReceiverId stores a value.
 */
package apps.weibros.fifaligaundturnierapp.comunication.responses;

public class SendReceiverIdResponse {
    private int receiverId = -1;

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }
}
