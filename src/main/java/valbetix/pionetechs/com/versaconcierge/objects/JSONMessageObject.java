package valbetix.pionetechs.com.versaconcierge.objects;

/**
 * Chat message exchanged with the concierge over SignalR. Field names are the JSON keys: the
 * app writes action, orgid, department and message, and reads request, department, message and
 * origin. Unset fields stay null and are left out by Gson.
 */
public class JSONMessageObject {
    /**
     * Gson maps these fields by name, so renaming one changes its JSON key.
     */
    private String action;
    private String orgid;
    private String department;
    private String message;
    /**
     * request and origin have no setters; they are filled only by Gson from incoming messages.
     */
    private String request;
    private String origin;

    public void setAction(String action) {
        this.action = action;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequest() {
        return request;
    }

    public String getOrigin() {
        return origin;
    }
}
