/*
 * A favourite song's id and name, plus two observable flags for row selection and edit mode,
 * marked transient so serialisation leaves them out.
 */
package com.valmeren.teacher.user.favorite;

import android.databinding.ObservableBoolean;

public class FavorSongBean {
    public int id;
    public String name;
    public final transient ObservableBoolean isSelected = new ObservableBoolean();
    public final transient ObservableBoolean isEditMode = new ObservableBoolean();
}
