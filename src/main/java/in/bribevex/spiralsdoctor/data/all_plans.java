package in.bribevex.spiralsdoctor.data;

/** A plan of the plan list (AllPlanActivity only declares lists of it). */
public class all_plans {
}
