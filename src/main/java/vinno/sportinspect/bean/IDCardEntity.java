/*
 * Plain string holder for identity card fields, including name, birthday, address and photo.
 */
package vinno.sportinspect.bean;

import androidx.annotation.Keep;

@Keep
public class IDCardEntity {
    public String NAME;
    public String GENDER;
    public String NATION;//民族
    public String BIRTHDAY;//出生年月 yyyy-MM-dd
    public String ADDRESS;
    public String CARD_NO;
    public String PHOTO;
}
