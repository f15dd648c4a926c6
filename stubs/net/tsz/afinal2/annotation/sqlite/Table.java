// Replaces the afinal library's @Table annotation (net.tsz.afinal2), which no registry serves.
package net.tsz.afinal2.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Table name of a bean stored by FinalDb; without it the class name with '_' for '.' is used. */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
