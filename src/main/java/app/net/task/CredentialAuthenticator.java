/*
 * Answers each password request by asking the owning AckSendTask's listener for credentials,
 * whatever host or scheme is asking.
 */
package app.net.task;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class CredentialAuthenticator extends Authenticator {
    public final AckSendTask owner;

    public CredentialAuthenticator(final AckSendTask owner) {
        this.owner = owner;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        return owner.listener.getCredentials();
    }
}
