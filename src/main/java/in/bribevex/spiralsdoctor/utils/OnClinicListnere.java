package in.bribevex.spiralsdoctor.utils;

/** Told the value a row picked. */
public interface OnClinicListnere {
    void rbvalue(String value_id);
}
