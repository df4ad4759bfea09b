package nbn23.scoresheetintg.models;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user (table users, and the session in SessionData). Gson reads it from the login
 * answer under the server's names: role_id, usertype, project_key, and the id from referee_id
 * (club_id or technic_id for other kinds of user). name is the user name shown and stored in
 * users.user.
 */
public class User {
    @SerializedName(value = "id", alternate = {"referee_id", "club_id", "technic_id"})
    private String id;
    private String name;
    private String email;
    private String password;
    @SerializedName(value = "project_key", alternate = {"projectKey"})
    private String projectKey;
    private String website;
    @SerializedName(value = "usertype", alternate = {"type", "user_type"})
    private int type;
    @SerializedName(value = "role_id", alternate = {"role"})
    private int role;

    public User() {
    }

    public User(String id, String name, String password, String projectKey, String email) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.projectKey = projectKey;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
