/*
 * Tracks four contract terms across levels and raises or lowers them after each finished level
 * according to the time taken. updateScore ranks the time against the level's gold and silver
 * limits to pick a tier, then bonus turns that tier's percentage plus a time term into a fraction
 * that scales each term. copy snapshots the values before an update, and betterThan compares two
 * scores by salary alone.
 */
package se.melnera.kolleagues;

import com.badlogic.gdx.Gdx;

public class Score {

     

    // Percent bonus for bronze, silver, gold, and the time bonus factor
    static float[] ds = new float[] { 15, 17.5f, 21.0f, 4 };

    /**
     * Same layout as ds, used for work time; dv is used for vacation and dp for pension age.
     */
    static float[] dw = new float[] { 4, 6, 8f, 2 };

    static float[] dv = new float[] { 10f, 15f, 20, 4f };

    static float[] dp = new float[] { 6f, 8f, 10f, 4 };

     

    float salary    = 10000; // Base
    float vacation  = 8;    // Base
    float pensionAge= 100;  // Base
    float workTime  = 80;   // Base
     

    Score() {

    }

     

    void updateScore(Level level, float timeScore) {

        int type;

        // Lower times are better: at or under the gold limit picks index 2, at or under silver
        // index 1, and anything else index 0, even past the bronze limit.
        if (timeScore <= level.timeGold)
            type = 2;
        else if (timeScore <= level.timeSilver)
            type = 1;
        else
            type = 0;

         

        // Salary and vacation grow by the bonus fraction while work time and pension age shrink by
        // it, so the changes compound across levels.
        salary  *=  bonus(ds,type,timeScore,level.timeBronze) + 1;
        workTime*=  1.0f - bonus(dw,type,timeScore,level.timeBronze);
        vacation*=  bonus(dv,type,timeScore,level.timeBronze) + 1;
        pensionAge *= 1.0f - bonus(dp,type,timeScore,level.timeBronze);

    }

     

    private float bonus(float[] d, int type, float time, float leveltime) {

        // The time term is the unused share of the bronze limit times d[3], and it turns negative
        // when time exceeds leveltime; e.g. ds, tier 2, time 20, limit 40 gives (40-20)*4/40 = 2,
        // so (21+2)/100 = 0.23 and a salary of 10000 becomes 12300.
        float timeBonus = (leveltime - time) * d[3] / leveltime;

        return  (d[type]  + timeBonus)/ 100.0f;

    }

    protected Score copy() {

        // Copies only the four terms.
        Score s = new Score();

        s.pensionAge = pensionAge;
        s.vacation = vacation;
        s.salary = salary;
        s.workTime = workTime;

        return s;

    }
    public boolean betterThan(Score score)
    {
      // A missing score counts as beaten; otherwise salary alone decides, and a tie is not better.
      if (score == null)
        return true;

      Gdx.app.log(KGame.NAME, ""+salary+" > "+score.salary+" ? ");
      return salary > score.salary;

    }
}
