/*
 * Holds one response's status code and message, and renders both in toString.
 */
package app.model2;

import app.util.StringUtils;

/**
 * Basic data carrier/DTO for the responses.
 */
public class RegistrationResponse {
    public String  message;
    public int status;

    public RegistrationResponse(int responseCode, String responseMessage) {
        this.status = responseCode;
        this.message = responseMessage;
    }

    /**
     * The labels differ from the field names: message prints as responseMessage and status prints
     * as responseStatus.
     */
    @Override
    public String toString() {
        final StringBuilder sb = StringUtils.newBuilderFrom("RegistrationResponse{responseMessage='");
        StringUtils.appendWithSeparator(sb, message, '\'', ", responseStatus=");
        sb.append(status);
        sb.append('}');
        return sb.toString();
    }


}
