/*
 * Runtime retention keeps the annotation visible to reflection, and the method target rejects it
 * on classes and fields.
 */
package permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method to run once the permissions asked with the given request code are
 * granted (found by reflection at run time).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequestCode {
    /**
     * One code per method.
     */
    int value();
}
