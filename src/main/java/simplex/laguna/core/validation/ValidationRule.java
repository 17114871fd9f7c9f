/*
 * Declares what a validation rule supplies: a name, a Boolean predicate over a value, a
 * source-and-context match test, a message builder and a default-value supplier.
 */
package simplex.laguna.core.validation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface ValidationRule {

    String getName();
    
    Function1<Object, Boolean> getValidator();

    boolean matches(Object source, Object context);

    Function2<Object, Object, String> buildMessage();

    Function0<Object> getDefaultValue();

}
