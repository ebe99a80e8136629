// Stand-in for the host's NiagaraEnum annotation: the host's slot generator reads it; here it only marks the source.
package javax.baja.nre.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NiagaraEnum {
  Range[] range();
}
