/*
 * Field annotation kept at runtime so reflection can read it. isOptional and isFull both default
 * to false when omitted.
 */
package simplex.laguna.core.rx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface RxField {
   boolean isOptional() default false;

   boolean isFull() default false;
}
