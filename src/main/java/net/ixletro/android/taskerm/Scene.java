package net.ixletro.android.taskerm;

/** A scene: a user-built screen, known in the data by its name. */
public class Scene extends VariableHolder {
    public Scene(String name) {
        this.name = name;
    }

    public Scene(PackedObject packed) {
        unpackCommon(packed);
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Scene", 1);
        packCommon(packed);
        return packed;
    }

    @Override
    public String getTypeName() {
        return "Scene";
    }
}
