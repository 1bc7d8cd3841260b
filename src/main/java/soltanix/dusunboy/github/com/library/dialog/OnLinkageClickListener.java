package soltanix.dusunboy.github.com.library.dialog;

/**
 * Click on a LinkageDialog button: text is the selected names joined by spaces, codes the
 * selected area codes, positions the wheel indexes (as setDataWithPosition takes them).
 */
public interface OnLinkageClickListener {

    void onClick(LinkageDialog dialog, String text, int[] codes, int[] positions);
}
