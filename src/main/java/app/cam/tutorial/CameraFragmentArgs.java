/*
 * Holds the navigation arguments for the camera fragment: a single one, current_project, kept in a
 * map under that key. fromBundle builds an instance from a Bundle, turning a missing key into an
 * empty string and rejecting a key that is present but null. equals, hashCode and toString all go
 * through getCurrentProject.
 */
package app.cam.tutorial;

import android.os.Bundle;

import java.util.HashMap;

public class CameraFragmentArgs {
    public final HashMap arguments = new HashMap();

    public static CameraFragmentArgs fromBundle(Bundle bundle) {
        CameraFragmentArgs cameraFragmentArgs = new CameraFragmentArgs();
        // The class loader is set before reading so the bundle can unparcel its contents with this
        // app's classes.
        bundle.setClassLoader(CameraFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("current_project")) {
            String string = bundle.getString("current_project");
            // A present key holding null is an error; only an absent key falls back to the
            // default.
            if (string == null) {
                throw new IllegalArgumentException("Argument \"current_project\" is marked as non-null but was passed a null value.");
            }
            cameraFragmentArgs.arguments.put("current_project", string);
            return cameraFragmentArgs;
        }
        // For an absent key the project defaults to an empty string, so an instance from
        // fromBundle never holds a null project.
        cameraFragmentArgs.arguments.put("current_project", "");
        return cameraFragmentArgs;
    }

    public String getCurrentProject() {
        return (String) this.arguments.get("current_project");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && CameraFragmentArgs.class == obj.getClass()) {
            CameraFragmentArgs cameraFragmentArgs = (CameraFragmentArgs) obj;
            // Instances differ if only one of them carries the key, before the values are even
            // compared.
            if (this.arguments.containsKey("current_project") != cameraFragmentArgs.arguments.containsKey("current_project")) {
                return false;
            }
            if (getCurrentProject() == null ? cameraFragmentArgs.getCurrentProject() != null : !getCurrentProject().equals(cameraFragmentArgs.getCurrentProject())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null project hashes as 31, and a project p as 31 + p.hashCode().
        return 31 + (getCurrentProject() != null ? getCurrentProject().hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("CameraFragmentArgs{currentProject=").append(getCurrentProject()).append("}").toString();
    }
}
