package net.ixletro.android.taskerm;

import com.fenvolia.taskerm.datashare.export.ShareConfig;
import com.fenvolia.taskerm.profile.ProfileVariableList;

/**
 * What tasks, profiles, projects and scenes have in common in the data: an id, a name, an icon
 * and the time they were made.
 */
public abstract class VariableHolder implements PackedObject.Packable {
    protected int id;
    protected String name;
    protected TaskerIcon icon;
    protected long creationTime = System.currentTimeMillis();
    protected ShareConfig shareConfig;
    protected ProfileVariableList profileVariables;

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

    public boolean hasName() {
        return name != null && !name.isEmpty();
    }

    public TaskerIcon getIcon() {
        return icon;
    }

    public void setIcon(TaskerIcon icon) {
        this.icon = icon;
    }

    public long getCreationTime() {
        return creationTime;
    }

    /** The kind in words, e.g. "Task", for messages such as shares. */
    public abstract String getTypeName();

    protected void packCommon(PackedObject packed) {
        packed.put("id", id).put("name", name).put("created", creationTime);
        if (icon != null && !icon.isEmpty()) packed.put("icon", icon.getSource());
        if (shareConfig != null) packed.putObject("shareConfig", shareConfig.pack());
        if (profileVariables != null) profileVariables.writeTo(packed, 1, "profileVariables");
    }

    protected void unpackCommon(PackedObject packed) {
        id = packed.getInt("id", id);
        name = packed.getString("name");
        creationTime = packed.getLong("created", creationTime);
        String iconSource = packed.getString("icon");
        icon = iconSource == null ? null : new TaskerIcon(iconSource);
        shareConfig = ShareConfig.fromPacked(packed.getObject("shareConfig"));
        profileVariables = ProfileVariableList.fromPackedObject(packed, "profileVariables");
    }

    @Override
    public String toString() {
        return getTypeName() + " " + (hasName() ? name : String.valueOf(id));
    }

    /** How the item was set up for sharing; null when it never was. */
    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    /** The profile variables that the item declares; null when it has none. */
    public ProfileVariableList getProfileVariables() {
        return profileVariables;
    }

    public void setProfileVariables(ProfileVariableList profileVariables) {
        this.profileVariables = profileVariables;
    }

    /** What names the item to the share screen: its kind and name, e.g. "Task:Backup". */
    public String getShareKey() {
        return getTypeName() + ":" + name;
    }
}
