// Replaces the afinal library's @Id annotation (net.tsz.afinal2), which no registry serves.
package net.tsz.afinal2.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Primary key field of a bean stored by FinalDb; numeric keys are autoincremented. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
