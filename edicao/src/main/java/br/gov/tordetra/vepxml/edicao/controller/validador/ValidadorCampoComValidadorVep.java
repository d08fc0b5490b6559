/*
 * Adapts a content validator from the VEP validation layer to the ValidadorDefault contract.
 * validarImplementado wraps the bound information's name and text value in a Campo and runs the
 * content validator. When the validator returns an Inconsistencia, that becomes a message from the
 * provider and a severity byte; any other result yields 0.
 */
package br.gov.tordetra.vepxml.edicao.controller.validador;

import br.gov.tordetra.comum.mensagem.IProvedorMensagem;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Validador de campos. Este validador delega a responsabilidade de verificar
 * se o conteudo do campo é valido para um IValidadorCampoConteudo.
 */
public class ValidadorCampoComValidadorVep extends ValidadorDefault{

    protected IValidadorCampoConteudo validador;
    protected IProvedorMensagem provedorMensagem;

    public ValidadorCampoComValidadorVep(IValidadorCampoConteudo validadorCampo, IProvedorMensagem provedorMensagem) {
        // Passes 3 to the superclass, the same byte the method below uses for errors.
        super((byte) 3);
        this.validador = validadorCampo;
        this.provedorMensagem = provedorMensagem;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RetornoValidacao validarImplementado() {
        Campo c = new Campo(this.getInformacao().getNomeCampo(), this.getInformacao().asString());

        // The content validator gets null instead of a record here, so it sees only this field's
        // name and value.
        Resultado r = validador.validar(c, null);

        if(r instanceof Inconsistencia){
            Inconsistencia inconsistencia = (Inconsistencia) r;
            String msg;

            // Falls back to the raw identifier when the provider returns null or throws, so a
            // message is set in every inconsistency case.
            try{
                msg = this.provedorMensagem.getMensagem(inconsistencia.getIdentificador(), inconsistencia.getParametrosMensagem());
                if(msg == null){
                    msg = inconsistencia.getIdentificador();
                }
            }catch (Exception e) {
                msg = inconsistencia.getIdentificador();
            }

            super.setMensagemValidacao(msg);

            // 2 = advertência, 3 = erro
            byte retornoValidacao;
            // Only ADVERTENCIA maps to 2; every other inconsistency type maps to 3.
            if(inconsistencia.getTipo() == EnumTipoInconsistencia.ADVERTENCIA){
                retornoValidacao = 2;
            }else{
                retornoValidacao = 3;
            }

            super.setSeveridade(retornoValidacao);
            return new RetornoValidacao(retornoValidacao);
        }else{
            return new RetornoValidacao((byte) 0);
        }
    }
}
