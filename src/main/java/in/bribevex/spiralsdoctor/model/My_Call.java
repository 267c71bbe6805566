package in.bribevex.spiralsdoctor.model;

/** A call; the booking screen only declares a field of this type. */
public class My_Call {
}
